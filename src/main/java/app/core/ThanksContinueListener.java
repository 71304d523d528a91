package app.core;

import android.content.DialogInterface;

final class ThanksContinueListener implements DialogInterface.OnClickListener {
    private ThanksDialogActivity activity;

    ThanksContinueListener(ThanksDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
