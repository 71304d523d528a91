/*
 * Dialog button listener that shows an ad in the given ScreenSlideActivity whichever button is
 * pressed; the which argument is ignored.
 */
package app.core;

import android.content.DialogInterface;

import com.solvivia.it.ScreenSlideActivity;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    private ScreenSlideActivity activity;

    public DialogActionClickListener(ScreenSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showAd();
    }
}
