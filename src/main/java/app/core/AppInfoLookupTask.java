package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

public final class AppInfoLookupTask extends AsyncTask {
    private final boolean forceRescan;
    private MediaScanManager scanner;

    public AppInfoLookupTask(MediaScanManager mediaScanManager, boolean forceRescan) {
        this.scanner = mediaScanManager;
        this.forceRescan = false;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return getAppInfo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result (unknown package or empty input) changes nothing.
        ApplicationInfo applicationInfo = (ApplicationInfo) result;
        if (applicationInfo != null) {
            AppRecord appRecord = MediaScanManager.toAppRecord(this.scanner, applicationInfo);
            // An aborted scan, or monitoring turned off, aborts the scan. Otherwise only NEW, UPDATED and
            // UNCHECKED records are queued, and any other record is dropped without aborting.
            boolean aborted = this.scanner.scanStatus == MediaScanManager.ABORTED;
            if (!aborted && this.scanner.options.monitorEnabled) {
                if (appRecord.state != ScanState.NEW && appRecord.state != ScanState.UPDATED && appRecord.state != ScanState.UNCHECKED) {
                    return;
                }
                // Marks the scan queued unless it is already.
                if (this.scanner.scanStatus != MediaScanManager.QUEUED) {
                    this.scanner.markPaused();
                }
                this.scanner.queueItem(appRecord);
                return;
            }
            this.scanner.abortScan();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Marks the scanner as scanning unless it is already queued or scanning.
        if (!(this.scanner.scanStatus == MediaScanManager.QUEUED || this.scanner.scanStatus == MediaScanManager.SCANNING)) {
            this.scanner.markScanning();
        }
    }

    /**
     * Looks up the first name only. Null, empty or unknown input yields null.
     */
    private ApplicationInfo getAppInfo(String... packageNames) {
        ApplicationInfo applicationInfo = null;
        if (packageNames != null && packageNames.length != 0) {
            if (!TextUtils.isEmpty(packageNames[0])) {
                PackageManager packageManager = this.scanner.context.getPackageManager();
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageNames[0], 0);
                } catch (Exception e) {
                }
                return applicationInfo;
            }
        }
        return applicationInfo;
    }
}
