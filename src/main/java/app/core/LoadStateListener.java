package app.core;

import android.support.v4.app.Fragment;

/**
 * Each callback sets owner.isLoading, then reloads only while the fragment is attached: mActivity
 * is set and mAdded is true.
 */
final class LoadStateListener implements BackupCallback {
    private ContactListDialogFragment owner;

    LoadStateListener(ContactListDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPause() {
        owner.isLoading = false;
        Fragment fragment = owner;
        // The guard skips the reload for a detached fragment, where it could not touch its views.
        if (fragment.mActivity != null && fragment.mAdded) {
            owner.reloadData();
        }
    }

    @Override
    public final void onResume() {
        owner.isLoading = true;
        Fragment fragment = owner;
        if (fragment.mActivity != null && fragment.mAdded) {
            owner.reloadData();
        }
    }

    @Override
    public final void onStop() {
        owner.isLoading = false;
        Fragment fragment = owner;
        if (fragment.mActivity != null && fragment.mAdded) {
            owner.reloadData();
        }
    }
}
