package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost: ends the background processes of the other installed apps, then tells its listener
 * on the main thread.
 */
final class AppComponents {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> packages = new ArrayList<String>();
    private DoneListener listener;

    AppComponents(Context context) {
        this.context = context.getApplicationContext();
    }

    void setListener(DoneListener listener) {
        this.listener = listener;
    }

    void onStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (String packageName : otherPackages()) {
                    manager.killBackgroundProcesses(packageName);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onDone();
                    }
                });
            }
        }).start();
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
