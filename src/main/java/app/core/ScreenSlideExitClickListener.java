/*
 * Dialog button handler that closes the slide activity; the dialog and button arguments are not
 * read.
 */
package app.core;

import android.content.DialogInterface;

import com.solvivia.it.ScreenSlideActivity;

public final class ScreenSlideExitClickListener implements DialogInterface.OnClickListener {

    private ScreenSlideActivity activity;

    public ScreenSlideExitClickListener(ScreenSlideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

}
