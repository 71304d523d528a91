package app.core;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {
    private PolicyFragment target;

    ClickDelegate(PolicyFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onConfirmClick();
    }
}
