package app.core;

/**
 * Hears that a scan is done.
 */
interface ScanDoneCallback {
    void onScanDone();
}
