package app.core;

import android.view.View;

/**
 * Forwards every click on its view to the owning fragment's upgrade handler.
 */
final class ClickListener implements android.view.View.OnClickListener {

    private SettingsFragment owner;

    ClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        owner.onUpgradeClicked();
    }
}
