/*
 * Receives the outcome of the login started from FtueActivity.onContinue. A valid session goes
 * straight to startSetupFlow. An invalid session, or a login-required signal, enqueues a
 * PrefsRequest reported to a SessionPrefsListener. onCompleted and onError do nothing.
 */
package app.core;

final class FtueSessionCallback implements SignInListener {

    final FtueActivity activity;

    FtueSessionCallback(FtueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequired() {
        // Handled exactly like a session that failed the check.
        onSessionChecked(false);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSessionChecked(boolean valid) {
        if (valid) {
            activity.startSetupFlow();
        } else {
            PrefsManager manager = new PrefsManager(activity);
            manager.listener = new SessionPrefsListener(this);
            PrefsManager.PrefsRequest req = manager.new PrefsRequest();
            manager.queue.enqueue(req);
        }
    }
}
