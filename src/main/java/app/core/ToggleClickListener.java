/*
 * Forwards a click to SettingsFragment.dismissDialog(false); bindViews attaches it to the view
 * with id button.
 */
package app.core;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    ToggleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissDialog(false);
    }
}
