/*
 * Finishes the slide activity when a dialog is cancelled by back press or an outside touch, so
 * cancelling the dialog also leaves the screen.
 */
package app.core;

import android.content.DialogInterface;

import com.solvivia.it.ScreenSlideActivity;

public final class ScreenSlideCancelListener implements DialogInterface.OnCancelListener {

    private ScreenSlideActivity activity;

    public ScreenSlideCancelListener(ScreenSlideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
