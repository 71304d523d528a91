package app.core;

final class ScanFinishCallback implements ScanDoneCallback {

    private ScanWorker extraWorker;

    ScanFinishCallback(ScanWorker worker) {
        this.extraWorker = worker;
    }

    /**
     * Clears the credentials first, then tells the worker's listener, if one is set, that scanning
     * finished.
     */
    @Override
    public final void onScanDone() {
        LoginHelper loginHelper = LoginHelper.getInstance(this.extraWorker.context);
        loginHelper.saveCredentials(null);

        if (this.extraWorker.listener != null) {
            this.extraWorker.listener.onScanFinished();
        }
    }
}
