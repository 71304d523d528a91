package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks installed apps up in the package manager.
 */
final class ResourceLookup {
    static ApplicationInfo findApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static String getAppLabel(Context context, ApplicationInfo info) {
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? info.packageName : label.toString();
    }
}
