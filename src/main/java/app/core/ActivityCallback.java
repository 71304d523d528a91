/*
 * Links pro-status lifecycle events to an FtueActivity. Pause and stop clear its canFinish flag,
 * while resume sets the flag, reports RESULT_OK and closes the activity.
 */
package app.core;

import android.app.Activity;

final class ActivityCallback implements ProStatusListener {

    private FtueActivity activity;

    ActivityCallback(FtueActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPause() {
        activity.canFinish = false;
    }

    @Override
    public final void onResume() {
        activity.canFinish = true;
        // The result is set before finish(), so the caller receives RESULT_OK when the activity
        // closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onStop() {
        activity.canFinish = false;
    }
}
