package app.core;

import android.view.View;

final class ProClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    ProClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while accountChecked is false, as the upgrade row does.
        fragment.onUpgradeClicked();
    }
}
