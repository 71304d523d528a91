package app.core;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private ReportTask host;

    DismissDialogListener(ReportTask host) {
        this.host = host;
    }

    /**
     * Takes no action of its own for any button.
     */
    @Override
    public final void onClick(DialogInterface dlg, int which) {
    }
}
