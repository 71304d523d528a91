package app.core;

import android.content.Intent;
import android.view.View;

final class ProClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    ProClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while accountChecked is false. The request code must match what the result
        // handler checks.
        if (!fragment.accountChecked) {
            Intent intent = FtueActivity.createIntent(fragment.getActivity(), 0);
            fragment.startActivityForResult(intent, BaseSettingsFragment.REQUEST_PRO);
        }
    }
}
