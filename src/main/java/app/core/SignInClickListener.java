/*
 * View click handler that calls launchCreateAccount on its CreateAccountActivity.
 */
package app.core;

import android.view.View;

final class SignInClickListener implements View.OnClickListener {

    private CreateAccountActivity activity;

    SignInClickListener(CreateAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.launchCreateAccount();
    }

}
