package app.core;

import android.view.View;

/**
 * Forwards every click on its view to the owning fragment's upgrade handler.
 */
final class UpgradeClickListener implements android.view.View.OnClickListener {

    private SettingsFragment owner;

    UpgradeClickListener(SettingsFragment settingsfragment) {
        owner = settingsfragment;
    }

    @Override
    public final void onClick(View view) {
        owner.onUpgradeClicked();
    }
}
