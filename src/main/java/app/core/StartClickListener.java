/*
 * Forwards a click to onContinue on the ScreenSlideFtueActivity it was given.
 */
package app.core;

import android.view.View;

final class StartClickListener implements View.OnClickListener {

    private ScreenSlideFtueActivity activity;

    StartClickListener(ScreenSlideFtueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onContinue();
    }
}
