package app.core;

/**
 * The save page's side of its deferred tasks: reload its state, and take a backup's result.
 */
interface SavePageFragment {
    void reload();

    void onBackupDone(SmsBackupService service);
}
