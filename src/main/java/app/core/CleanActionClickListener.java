package app.core;

import android.view.View;

final class CleanActionClickListener implements View.OnClickListener {

    private CleanFragment owner;

    CleanActionClickListener(CleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onActionClicked();
    }
}
