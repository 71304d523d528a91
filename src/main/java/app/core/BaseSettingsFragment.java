package app.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

/**
 * The settings dialog: the account signed in, its pro status, the finder status and the
 * reminder notifications, which a tap turns on or off.
 */
public class BaseSettingsFragment extends SimpleDialogFragment {
    static final int REQUEST_PRO = 16964;
    protected FixItApplication_ app;
    protected TextView usernameView;
    protected TextView notificationsStatusView;
    protected TextView accountView;
    protected TextView finderStatusView;
    protected TextView proView;
    boolean accountChecked;

    /** Asks the account server whether the account is pro; signed out it is not. */
    protected final void refreshProStatus() {
        if (LoginHelper.getInstance(getActivity()).credentials == null) {
            accountChecked = false;
            updateVisibility(false);
            return;
        }
        PrefsManager prefs = new PrefsManager(getActivity());
        prefs.listener = new VisibilityListener(this);
        prefs.queue.enqueue(prefs.new PrefsRequest());
    }

    protected final void refreshAccountInfo() {
        BasicCredentials credentials = LoginHelper.getInstance(getActivity()).credentials;
        usernameView.setText(credentials == null ? getString(R.string.settings_signed_out) : credentials.username);
        accountView.setText(credentials == null ? R.string.settings_account_none : R.string.settings_account_signed_in);
        notificationsStatusView.setText(app.notificationHelper.config.enabled ? R.string.settings_on : R.string.settings_off);
    }

    public void updateVisibility(boolean pro) {
        proView.setText(pro ? R.string.settings_pro_active : R.string.settings_pro_upgrade);
        finderStatusView.setText(pro ? R.string.settings_on : R.string.settings_pro_upgrade);
    }

    final void onUpgradeClicked() {
        if (!accountChecked) startActivityForResult(FtueActivity.createIntent(getActivity(), 0), REQUEST_PRO);
    }

    final void handleNextClick() {
        onNotificationsClicked();
    }

    final void onNotificationsClicked() {
        app.notificationHelper.setEnabled(!app.notificationHelper.config.enabled);
        refreshAccountInfo();
    }

    final void onCancel() {
        dismissDialog(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRO && resultCode == Activity.RESULT_OK) {
            refreshProStatus();
            refreshAccountInfo();
        }
    }
}
