package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

public final class AppInfoLookupTask extends AsyncTask {
    private final boolean forceRescan;
    private MediaScanManager scanner;

    public AppInfoLookupTask(MediaScanManager mediaScanManager, boolean z) {
        this.scanner = mediaScanManager;
        this.forceRescan = false;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return getAppInfo((String[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A null result (unknown package or empty input) changes nothing.
        ApplicationInfo applicationInfo = (ApplicationInfo) obj;
        if (applicationInfo != null) {
            AppRecord appRecord = MediaScanManager.toAppRecord(this.scanner, applicationInfo);
            // Status 3, or monitoring turned off, aborts the scan. Otherwise only NEW, UPDATED and
            // UNCHECKED records are queued, and any other record is dropped without aborting.
            boolean z = this.scanner.scanStatus == 3;
            if (!z && this.scanner.options.monitorEnabled) {
                if (!(appRecord.source == ScanState.NEW) && !(appRecord.source == ScanState.UPDATED) && !(appRecord.source == ScanState.UNCHECKED)) {
                    return;
                }
                // Pauses unless the status is already 2.
                if (this.scanner.scanStatus != 2) {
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
        // Marks the scanner as scanning unless its status is already 1 or 2.
        if (!(this.scanner.scanStatus == 2 || this.scanner.scanStatus == 1)) {
            this.scanner.markScanning();
        }
    }

    /**
     * Looks up the first name only. Null, empty or unknown input yields null.
     */
    private ApplicationInfo getAppInfo(String... strArr) {
        ApplicationInfo applicationInfo = null;
        if (strArr != null && strArr.length != 0) {
            if (!TextUtils.isEmpty(strArr[0])) {
                PackageManager packageManager = this.scanner.context.getPackageManager();
                try {
                    applicationInfo = packageManager.getApplicationInfo(strArr[0], 0);
                } catch (Exception e) {
                }
                return applicationInfo;
            }
        }
        return applicationInfo;
    }
}
