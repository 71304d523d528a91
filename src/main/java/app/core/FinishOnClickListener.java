/*
 * Dialog button handler that finishes the RateDialogActivity it was built with, whichever button
 * it is attached to.
 */
package app.core;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private RateDialogActivity activity;

    FinishOnClickListener(RateDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

}
