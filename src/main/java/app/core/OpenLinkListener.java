package app.core;

import android.view.View;

final class OpenLinkListener implements View.OnClickListener {
    private LoginActivity activity;

    OpenLinkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openResetPage();
    }
}
