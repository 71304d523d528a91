package app.core;

import android.content.Intent;
import android.view.View;

final class ProClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    ProClickListener(SettingsFragment u) {
        this.fragment = u;
    }

    @Override
    public void onClick(View v) {
        SettingsFragment f = this.fragment;
        // Acts only while accountChecked is false. Request code 16964 must match what the result
        // handler checks.
        if (!f.accountChecked) {
            Intent i = FtueActivity.createIntent(f.getActivity(), 0);
            f.startActivityForResult(i, 16964);
        }
    }
}
