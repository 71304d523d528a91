package app.core;

import android.support.v4.app.Fragment;

/**
 * Each callback sets owner.isLoading, then reloads only while the fragment is added.
 */
final class LoadStateListener implements ProStatusListener {
    private ContactListDialogFragment owner;

    LoadStateListener(ContactListDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPause() {
        owner.isLoading = false;
        Fragment fragment = owner;
        // The guard skips the reload for a detached fragment, where it could not touch its views.
        if (fragment.isAdded()) {
            owner.reloadData();
        }
    }

    @Override
    public final void onResume() {
        owner.isLoading = true;
        Fragment fragment = owner;
        if (fragment.isAdded()) {
            owner.reloadData();
        }
    }

    @Override
    public final void onStop() {
        owner.isLoading = false;
        Fragment fragment = owner;
        if (fragment.isAdded()) {
            owner.reloadData();
        }
    }
}
