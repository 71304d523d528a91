package app.core;

import android.view.View;

final class PolicyConfirmClickListener implements View.OnClickListener {
    private PolicyFragment target;

    PolicyConfirmClickListener(PolicyFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onConfirmClick();
    }
}
