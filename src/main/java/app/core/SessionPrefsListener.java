package app.core;

import android.app.Activity;

/**
 * The pro check after a sign-in to an existing account: pro closes onboarding with RESULT_OK,
 * not pro starts the setup flow.
 */
final class SessionPrefsListener implements ProStatusListener {
    private FtueSessionCallback callback;

    SessionPrefsListener(FtueSessionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPause() {
        callback.activity.startSetupFlow();
    }

    @Override
    public final void onResume() {
        callback.activity.canFinish = true;
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
    }

    @Override
    public final void onStop() {
    }
}
