package app.core;

/** Hears a package become kept (its threat accepted) or stop being kept. */
public interface ReportListener {
    void onReportAdded(KeptPackages keyStore, String packageName);

    void onReportRemoved(KeptPackages keyStore, String packageName);
}
