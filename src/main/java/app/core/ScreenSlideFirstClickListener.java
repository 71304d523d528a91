/*
 * View click handler that calls selectFirstPage on the slide activity; the clicked view is not
 * read.
 */
package app.core;

import android.view.View;

import com.solvivia.it.ScreenSlideActivity_;

public final class ScreenSlideFirstClickListener implements View.OnClickListener {

    private ScreenSlideActivity_ activity;

    public ScreenSlideFirstClickListener(ScreenSlideActivity_ activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.selectFirstPage();
    }

}
