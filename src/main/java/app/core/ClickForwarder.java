package app.core;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {

    private CleanFragment owner;

    ClickForwarder(CleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onActionClicked();
    }
}
