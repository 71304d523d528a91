/*
 * View click handler that calls selectFourthPage on the slide activity; the clicked view is not
 * read.
 */
package app.core;

import android.view.View;

import com.solvivia.it.ScreenSlideActivity_;

public final class ScreenSlideSecondClickListener implements View.OnClickListener {

    private ScreenSlideActivity_ activity;

    public ScreenSlideSecondClickListener(ScreenSlideActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectFourthPage();
    }

}
