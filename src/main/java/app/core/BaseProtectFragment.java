package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

/**
 * The Protect page: scans every installed app with the scan engine and shows the state: idle,
 * scanning, clean, or the threats found, which the fix button lists.
 */
public class BaseProtectFragment extends Fragment
        implements ScanListener, KeptPackagesListener, RegistryListener, DialogConfirmListener {
    static final String POLICY_ACCEPTED = "POLICY_ACCEPTED";
    static final byte[] encodedText = new byte[13];

    protected FixItApplication_ app;
    protected ImageView statusIcon;
    protected ImageView shieldIcon;
    protected TextView fixButton;
    protected TextView actionButton;
    protected TextView statusText;
    protected ProgressBar progressBar;
    PageHost listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateScanView();
        }
    };
    private boolean scanning;
    private boolean scanned;

    static String decodeText(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (PageHost) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!app.scanManager.listeners.contains(this)) app.scanManager.listeners.add(this);
        if (!app.keptPackages.listeners.contains(this)) app.keptPackages.listeners.add(this);
        if (!app.itemRegistry.listeners.contains(this)) app.itemRegistry.listeners.add(this);
    }

    @Override
    public void onStop() {
        app.scanManager.listeners.remove(this);
        app.keptPackages.listeners.remove(this);
        app.itemRegistry.listeners.remove(this);
        super.onStop();
    }

    /** Scans once the policy on sending app data is accepted; until then it shows the policy. */
    protected void startScan() {
        if (!DeviceIds.getDefaultPreferences(getActivity()).getBoolean(POLICY_ACCEPTED, false)) {
            PolicyFragment policy = new PolicyFragment();
            policy.applyDialogStyle();
            policy.listener = this;
            getFragmentManager().beginTransaction().add(policy, POLICY_ACCEPTED).commit();
            return;
        }
        scanning = true;
        updateScanView();
        app.scanManager.scanAll();
    }

    /** The icon's tap: a scan starts only when none runs. */
    final void onScanClick() {
        if (!scanning) startScan();
    }

    protected void updateScanView() {
        if (statusText == null) return;
        int threats = app.itemRegistry.items.size();
        progressBar.setVisibility(scanning ? View.VISIBLE : View.INVISIBLE);
        shieldIcon.setVisibility(scanning ? View.INVISIBLE : View.VISIBLE);
        statusIcon.setVisibility(!scanning && scanned && threats == 0 ? View.VISIBLE : View.INVISIBLE);
        fixButton.setVisibility(!scanning && threats > 0 ? View.VISIBLE : View.GONE);
        actionButton.setClickable(!scanning);
        actionButton.setBackgroundResource(scanning ? R.drawable.button_state_grey
                : threats > 0 ? R.drawable.button_red : scanned ? R.drawable.button_green : R.drawable.button_blue);
        if (scanning) {
            statusText.setText(R.string.frag_protect_progress_running);
        } else if (threats > 0) {
            statusText.setText(getResources().getQuantityString(R.plurals.frag_protect_threats, threats, threats));
        } else if (scanned) {
            statusText.setText(R.string.frag_protect_progress_clean);
        } else {
            statusText.setText(R.string.frag_protect_progress_first);
        }
    }

    @Override
    public void onDialogConfirmed(SimpleDialogFragment dialog) {
        DeviceIds.getDefaultPreferences(getActivity()).edit().putBoolean(POLICY_ACCEPTED, true).commit();
        startScan();
    }

    @Override
    public void onScanResult(AppRecord record) {
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    @Override
    public void onScanComplete() {
        if (!scanning) return;
        scanning = false;
        scanned = true;
        updateScanView();
        handler.postDelayed(new ProtectDoneRunnable(this), 2000);
    }

    @Override
    public void onScanCancelled() {
        scanning = false;
        updateScanView();
    }

    @Override
    public void onScanFailed() {
    }

    @Override
    public void onPackageRemoved(String packageName) {
        updateScanView();
    }

    @Override
    public void onPackageKept(KeptPackages keptPackages, String packageName) {
        updateScanView();
    }

    @Override
    public void onPackageForgotten(KeptPackages keptPackages, String packageName) {
        updateScanView();
    }

    @Override
    public void onThreatAdded(ItemRegistry registry, ItemList item) {
        updateScanView();
    }

    @Override
    public void onThreatRemoved(ItemRegistry registry, String key) {
        updateScanView();
    }
}
