package app.core;

final class ThreatUpdateTask implements Runnable {
    private ProtectFragment fragment;
    private final KeptPackages keptPackages;
    private final String packageName;

    ThreatUpdateTask(ProtectFragment fragment, KeptPackages keptPackages, String packageName) {
        this.fragment = fragment;
        this.keptPackages = keptPackages;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        this.fragment.superOnPackageForgotten(this.keptPackages, this.packageName);
    }
}
