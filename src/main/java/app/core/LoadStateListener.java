/*
 * Mirrors status callbacks into a contact list fragment's isLoading flag and triggers a reload of
 * its data.
 */
package app.core;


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
        if (owner.isAdded()) {
            owner.reloadData();
        }
    }

    /**
     * Resume is the only callback that sets the flag to true; pause and stop both clear it.
     */
    @Override
    public final void onResume() {
        owner.isLoading = true;
        if (owner.isAdded()) {
            owner.reloadData();
        }
    }

    @Override
    public final void onStop() {
        owner.isLoading = false;
        if (owner.isAdded()) {
            owner.reloadData();
        }
    }
}
