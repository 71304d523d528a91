package app.core;

/** Hears the OK of a confirm dialog. */
public interface DialogConfirmListener {
    void onDialogConfirmed(SimpleDialogFragment dialog);
}
