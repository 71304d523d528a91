package app.core;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dismisses on any button, then returns focus to focusView if one was given.
 */
final class FocusDismissListener implements DialogInterface.OnClickListener {
    private final View focusView;
    private AccountCreateActivity2 host;

    FocusDismissListener(AccountCreateActivity2 host, View focusView) {
        this.host = host;
        this.focusView = focusView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
