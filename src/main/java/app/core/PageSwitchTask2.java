package app.core;

/**
 * Moves the onboarding pager to the page it was opened for.
 */
final class PageSwitchTask2 implements Runnable {
    private FtueActivity activity;

    PageSwitchTask2(FtueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.pager.setCurrentItem(this.activity.startingFragment);
    }
}
