package app.core;

final class InstallScanCallback implements ScanDoneCallback {

    private InstallScanHost activity;

    InstallScanCallback(InstallScanHost activityInstaller) {
        this.activity = activityInstaller;
    }

    /**
     * Once the scan is done, clears the saved credentials through the host's settings context.
     */
    @Override
    public final void onScanDone() {
        LoginHelper loginHelper = LoginHelper.getInstance(activity.settings);
        loginHelper.saveCredentials(null);
    }

}
