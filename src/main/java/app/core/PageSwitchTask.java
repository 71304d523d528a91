/*
 * Runnable that sets the slide activity's pager to a fixed position, so the page change can be
 * posted and run later on the pager's thread.
 */
package app.core;

import com.solvivia.it.ScreenSlideActivity;

public final class PageSwitchTask implements Runnable {

    private ScreenSlideActivity activity;
    private final int position;

    public PageSwitchTask(ScreenSlideActivity activity, int i) {
        super();
        this.activity = activity;
        this.position = i;
    }

    public final void run() {
        this.activity.pager.setCurrentItem(position);
    }

}
