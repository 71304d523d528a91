/*
 * Runnable wrapper that lets the static refresh of the slide activity be posted and run later.
 */
package app.core;

import com.solvivia.it.ScreenSlideActivity_;

public final class ScreenSlideRefreshTask implements Runnable {

    private ScreenSlideActivity_ activity;

    public ScreenSlideRefreshTask(ScreenSlideActivity_ screenSlideActivity) {
        super();
        this.activity = screenSlideActivity;
    }

    @Override
    public final void run() {
        ScreenSlideActivity_.refresh(this.activity);
    }

}
