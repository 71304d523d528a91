/*
 * Dialog button handler that closes the dialog and does nothing more.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;

final class DismissClickListener implements DialogInterface.OnClickListener {


    private AccountCreateActivity activity;
    private final View view;

    DismissClickListener(AccountCreateActivity accountCreateActivity, View view) {
        this.activity = accountCreateActivity;
        this.view = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
