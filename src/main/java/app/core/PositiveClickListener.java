/*
 * Dialog button handler that asks the slide activity to show an ad, whichever dialog or button
 * triggered it.
 */
package app.core;

import android.content.DialogInterface;

import com.solvivia.it.ScreenSlideActivity;

public final class PositiveClickListener implements DialogInterface.OnClickListener {

    private ScreenSlideActivity activity;

    public PositiveClickListener(ScreenSlideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showAd();
    }
}
