/*
 * Forwards a click on its view to SettingsFragment.onNotificationsClicked; bindViews attaches it
 * to the notifications status row.
 */
package app.core;

import android.view.View;

final class NotificationsClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    NotificationsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onNotificationsClicked();
    }
}
