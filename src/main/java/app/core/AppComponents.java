package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost: ends the background processes of the other installed apps, then tells its listener
 * on the main thread.
 */
final class AppComponents extends PageTask {
    private final List<String> packages = new ArrayList<String>();

    AppComponents(Context context) {
        super(context);
    }

    void onStart() {
        inBackground(new Runnable() {
            @Override
            public void run() {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (String packageName : otherPackages()) {
                    manager.killBackgroundProcesses(packageName);
                }
            }
        }, true);
    }

    /** Forgets the app list, so the next boost reads the installed apps anew. */
    void onStop() {
        synchronized (packages) {
            packages.clear();
        }
    }

    private List<String> otherPackages() {
        synchronized (packages) {
            if (packages.isEmpty()) {
                for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                    if (!info.packageName.equals(context.getPackageName())) packages.add(info.packageName);
                }
            }
            return new ArrayList<String>(packages);
        }
    }
}
