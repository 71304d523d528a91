/*
 * Holds a fragment and a dialog so that, when run, it passes that dialog to the fragment's
 * superOnDialogConfirmed.
 */
package app.core;

final class ExpandRunnable implements Runnable {
    private ProtectFragment fragment;
    private final SimpleDialogFragment dialog;

    ExpandRunnable(ProtectFragment fragment, SimpleDialogFragment dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        fragment.superOnDialogConfirmed(dialog);
    }
}
