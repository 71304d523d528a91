package app.core;

import android.content.DialogInterface;

/**
 * The usage error dialog's cancel: closes the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(UsageReportCallback callback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
