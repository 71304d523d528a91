package app.core;

/** Hears the scan engine: each verdict, the end of a scan, and its failures. */
public interface ScanListener {
    void onScanResult(AppRecord record);

    void onScanComplete();

    void onScanCancelled();

    void onScanFailed();

    void onPackageRemoved(String packageName);
}
