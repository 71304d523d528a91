package app.core;

/** Hears a package become kept (its threat accepted) or stop being kept. */
public interface ReportListener {
    void onReportAdded(KeyStore2 keyStore, String packageName);

    void onReportRemoved(KeyStore2 keyStore, String packageName);
}
