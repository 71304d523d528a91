package app.core;

/**
 * Calls SavePageFragment.onBackupDone with the stored callback when run.
 */
final class ResultDispatchTask implements Runnable {

    private SavePageFragment owner;
    private final SmsBackupService callback;

    ResultDispatchTask(SavePageFragment owner, SmsBackupService callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.onBackupDone(this.callback);
    }
}
