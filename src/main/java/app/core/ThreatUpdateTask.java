package app.core;

final class ThreatUpdateTask implements Runnable {
    private ProtectFragment fragment;
    private final KeptPackages keyStore;
    private final String report;

    ThreatUpdateTask(ProtectFragment fragment, KeptPackages keyStore, String report) {
        this.fragment = fragment;
        this.keyStore = keyStore;
        this.report = report;
    }

    @Override
    public final void run() {
        this.fragment.superOnReportRemoved(this.keyStore, this.report);
    }
}
