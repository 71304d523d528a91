package app.core;

import android.view.View;

final class ButtonClickListener3 implements View.OnClickListener {
    private LoginActivity activity;

    ButtonClickListener3(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.attemptLogin();
    }
}
