package app.core;

/**
 * Moves the onboarding pager to the page it was opened for.
 */
final class FtuePageSwitchTask implements Runnable {
    private FtueActivity activity;

    FtuePageSwitchTask(FtueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.pager.setCurrentItem(this.activity.startingFragment);
    }
}
