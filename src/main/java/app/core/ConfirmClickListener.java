package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The usage error dialog's retry: closes the dialog and refreshes the save page's state.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final UsageReportCallback callback;

    ConfirmClickListener(UsageReportCallback callback, Activity activity) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.fragment.refreshState();
    }
}
