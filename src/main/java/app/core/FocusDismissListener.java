/*
 * A dialog button listener that closes the dialog and then moves input focus to a given view, if
 * one was supplied.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;

final class FocusDismissListener implements DialogInterface.OnClickListener {
    private final View focusView;
    private AccountLoginActivity host;

    FocusDismissListener(AccountLoginActivity host, View focusView) {
        this.host = host;
        this.focusView = focusView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null view is allowed, and the dialog still closes.
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
