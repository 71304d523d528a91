package app.core;

final class ThreatUpdateTask implements Runnable {
    private ProtectFragment fragment;
    private final KeyStore2 keyStore;
    private final String report;

    ThreatUpdateTask(ProtectFragment fragment, KeyStore2 keyStore, String report) {
        this.fragment = fragment;
        this.keyStore = keyStore;
        this.report = report;
    }

    @Override
    public final void run() {
        this.fragment.superOnReportRemoved(this.keyStore, this.report);
    }
}
