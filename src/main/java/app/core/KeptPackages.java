package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The packages whose threat the user has accepted and kept. A kept package is no longer shown as
 * a threat, and a new verdict on it is reported as clean.
 */
public final class KeptPackages {
    private static final String PREFS = "kept_packages";
    public final List<KeptPackagesListener> listeners = new CopyOnWriteArrayList<KeptPackagesListener>();
    final KeptSet database = new KeptSet();
    private final SharedPreferences prefs;
    private final ItemRegistry threats;

    KeptPackages(Context context, ItemRegistry threats) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.threats = threats;
    }

    /** Keeps the package: drops its threat and remembers it. */
    void removeItem(String packageName) {
        database.keep(packageName);
        threats.clearPackage(packageName);
        for (KeptPackagesListener listener : listeners) listener.onPackageKept(this, packageName);
    }

    public void removePackage(String packageName) {
        if (!database.forget(packageName)) return;
        for (KeptPackagesListener listener : listeners) listener.onPackageForgotten(this, packageName);
    }

    final class KeptSet {
        private Set<String> kept() {
            return new HashSet<String>(prefs.getStringSet(PREFS, new HashSet<String>()));
        }

        /** Whether the package is kept. */
        synchronized boolean isKept(String packageName) {
            return kept().contains(packageName);
        }

        synchronized void keep(String packageName) {
            Set<String> kept = kept();
            kept.add(packageName);
            prefs.edit().putStringSet(PREFS, kept).commit();
        }

        synchronized boolean forget(String packageName) {
            Set<String> kept = kept();
            boolean removed = kept.remove(packageName);
            prefs.edit().putStringSet(PREFS, kept).commit();
            return removed;
        }
    }
}
