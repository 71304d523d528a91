package app.core;

import android.view.View;

final class CreateClickListener implements View.OnClickListener {
    private CreateAccountActivity activity;

    CreateClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.createAccount();
    }
}
