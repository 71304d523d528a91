package app.core;

/** Hears a package become kept (its threat accepted) or stop being kept. */
public interface KeptPackagesListener {
    void onPackageKept(KeptPackages keptPackages, String packageName);

    void onPackageForgotten(KeptPackages keptPackages, String packageName);
}
