package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks installed apps up in the package manager, and reads this app's settings resources by
 * name: a missing one answers null, the given default or false.
 */
final class ResourceLookup {
    private final Context context;

    ResourceLookup(Context context) {
        this.context = context;
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    String getString(String name) {
        int id = id(name, "string");
        return id == 0 ? null : context.getString(id);
    }

    Double getDouble(String name) {
        String value = getString(name);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    int getInt(String name, int defaultValue) {
        int id = id(name, "integer");
        return id == 0 ? defaultValue : context.getResources().getInteger(id);
    }

    boolean getBoolean(String name) {
        int id = id(name, "bool");
        return id != 0 && context.getResources().getBoolean(id);
    }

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
