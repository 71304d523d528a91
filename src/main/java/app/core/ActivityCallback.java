package app.core;

import android.app.Activity;

/**
 * Only a successful backup finishes the activity, with RESULT_OK; failure or cancel keeps it open.
 */
final class ActivityCallback implements BackupCallback {

    private FtueActivity activity;

    ActivityCallback(FtueActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onBackupFailed() {
        activity.canFinish = false;
    }

    @Override
    public final void onBackupSucceeded() {
        activity.canFinish = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onBackupCancelled() {
        activity.canFinish = false;
    }
}
