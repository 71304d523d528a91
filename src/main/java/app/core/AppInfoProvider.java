/*
 * Collects package-manager data once in the constructor and serves it from getInfo by key,
 * rebuilding each key string with decode on every comparison. If the package info lookup fails,
 * the label falls back to the package name and the version name stays null.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Answers info keys with the application's label, version name, package name
 * and installer package name.
 */
final class AppInfoProvider implements InfoProvider {

    private String appLabel;
    private String versionName;
    private String installerPackage;
    private String packageName;


    static AppInfoProvider instance;

    static Object lock = new Object();

    AppInfoProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();
        // Queried before the try block, so it is recorded even when getPackageInfo fails; Android
        // returns null when no installer is known.
        this.installerPackage = packageManager.getInstallerPackageName(packageName);
        // Default label used when the package info lookup fails or returns null.
        String appLabel = packageName;
        String versionName = null;

        try {
            PackageInfo info =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                appLabel =
                        packageManager.getApplicationLabel(info.applicationInfo).toString();
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // At this point appLabel still holds the package name, which is what gets appended to
            // the warning.
            Logger.instance.warn(decode(47, encodedTable[6], encodedTable[6]) + appLabel);
        }

        this.appLabel = appLabel;
        this.versionName = versionName;

    }


    /**
     * Leaves all four strings null, so getInfo returns null for every key on an instance built
     * this way.
     */
    protected AppInfoProvider() {

    }

    /**
     * Returns the application label, version name, package name or installer
     * package name for the matching key.
     *
     * @param infoKey the requested key, may be null
     * @return the associated value, or null if the key is null or unrecognized
     */
    @Override
    public final String getInfo(String infoKey) {
        if (infoKey == null) {
            return null;
        }
        // Each branch decodes its key anew, so one call can run up to four decodes before falling
        // through to null.
        if (infoKey.equals(decode(49, 43, -encodedTable[3]))) {
            return appLabel;
        } else if (infoKey.equals(decode(encodedTable[28], encodedTable[28] | 0x29, -encodedTable[3]))) {
            return versionName;
        } else if (infoKey.equals(decode(encodedTable[6], encodedTable[6] | 0x2a, -encodedTable[3]))) {
            return packageName;
        } else if (infoKey.equals(decode(-encodedTable[38], 41, -encodedTable[3]))) {
            return installerPackage;
        } else {
            return null;
        }
    }

    private static final byte encodedTable[] = new byte[]{21, 12, -7, -1, 59, 8, 0, -5,
            59, 13, 45, 0, -3,
            3, -82, 82, -13, 15,
            -2, -9, -4, 17, -13,
            5, -7, -71, 80, -15,
            2, 8, -10, 6, -2,
            -69, 73, 5, -8,
            9, -53, -26, 65,
            15, 0, -34, 19, 12,
            -8, -69, 83, -14,
            15, -84, 84, -5, -79,
            59, 21,59, 8,
            -5};

    // Builds a string from a running sum over the table deltas.
    private static String decode(int start, int count, int first) {
        // The index is advanced before each byte is written, and the first byte depends only on
        // first (69 - first * 31). For example, count 43 gives a size of 3, reading entries 57 -
        // start and 58 - start before returning.
        int index = 56 - start;
        byte[] table = encodedTable;
        int value = 69 - first * 31;
        int size = 46 - count;
        int pos = 0;
        byte[] out = new byte[size];
        if (table == null) {
            value = size + index;
        }

        while (true) {
            index++;
            out[pos++] = (byte) value;
            if (pos == size) {
                return new String(out, 0);
            }
            value += table[index];
        }
    }

}
