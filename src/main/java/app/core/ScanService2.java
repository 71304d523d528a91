package app.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks package names waiting for a scan result. While any are pending, one foreground
 * notification (id 1764) stays up. The service stops itself once the list empties.
 */
public class ScanService2 extends Service implements ScanListener, KeptPackagesListener {
    /**
     * Guards pendingPackages, which both start commands and scanner callbacks change.
     */
    private final Object pendingLock;
    private ArrayList pendingPackages;

    private MainApplication appComponent;
    private KeptPackages keptPackages;
    private MediaScanManager scanner;
    private NotificationManager notificationManager;

    public ScanService2() {
        pendingLock = new Object();
        pendingPackages = new ArrayList();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appComponent = MainApplication.getInstance(this);
        // The service name is decoded at run time, and the cast fails unless it names the
        // notification service.
        notificationManager = (NotificationManager) getSystemService(
                decodeString(encodedKeys[27] + 1, encodedKeys[26], 288));

        scanner = appComponent.scanManager;
        // The contains checks keep this service from being registered twice, so each callback
        // arrives once.
        if (!scanner.listeners.contains(this)) {
            scanner.listeners.add(this);
        }

        keptPackages = appComponent.keptPackages;
        if (!keptPackages.listeners.contains(this)) {
            keptPackages.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pending packages get a "canceled" notification before the scanner listener is removed.
        cancelPendingScans();
        if (this.scanner != null) {
            this.scanner.listeners.remove(this);
            this.scanner = null;
        }
        if (this.keptPackages != null) {
            this.keptPackages.listeners.remove(this);
        }
        if (this.appComponent != null) {
            this.appComponent = null;
        }
        super.onDestroy();
    }

    private void cancelPendingScans() {
        List pendingCopy;
        // Copies the list under the lock, then iterates the copy. notifyScanCanceled removes
        // entries and takes the lock itself, so iterating the live list would fail.
        synchronized (pendingLock) {
            pendingCopy = new ArrayList(pendingPackages);
        }
        Iterator it = pendingCopy.iterator();
        while (it.hasNext()) {
            notifyScanCanceled((String) it.next());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, the system may restart the service with a null intent, which is
        // skipped here.
        if (intent != null) {
            byte b = encodedKeys[64];
            if (intent.hasExtra(decodeString(57, b, b | 0xb8))) {
                String packageName = intent.getStringExtra(decodeString(57, b, b | 0xb8));
                // A package that is already pending is ignored, so it is not scanned or counted
                // twice.
                if (!isPending(packageName)) {
                    int size;
                    synchronized (pendingLock) {
                        pendingPackages.add(packageName);
                        size = pendingPackages.size();
                    }
                    // With more than one pending package the text is generic; with one, it names
                    // the app.
                    CharSequence text = size > 1 ? getString(R.string.notification_install_multiple)
                            : String.format(getString(R.string.notification_install_single), getAppLabel(packageName));
                    String title = getString(R.string.notification_install_scan_in_progress);
                    // Reusing id 1764 updates the same foreground notification on each start.
                    startForeground(1764,
                            new NotificationFactory.NotificationBuilder(this).setIcon(R.drawable.ic_stat_protect)
                            .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_stat_protect))
                                    .getBitmap())
                            .setTitle(title).setText(text).setTicker(title).setProgress(0, 0, true)
                            .setContentIntent(PendingIntent.getActivity(this, 1764,
                                    ScreenSlideActivity.createIntent(this, 2), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .build());
                    PackageManager packageManager = scanner.context.getPackageManager();
                    try {
                        // A lookup starts only for packages the package manager knows. The result
                        // returns through onScanResult.
                        if (packageManager.getApplicationInfo(packageName, 0) != null) {
                            new AppInfoLookupTask(scanner, false).execute(new String[] { packageName });
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public final void onScanCancelled() {
        // Logs and cancels only when something is pending.
        if (this.pendingPackages.size() > 0) {
            byte b = encodedKeys[64];
            String message = decodeString(b, b | 0x27, encodedKeys[67]);
            byte tagKey = StringTable.encodedData[5];
            // The log tag is decoded from StringTable's table.
            Log.w(StringTable.decodeString(tagKey, tagKey, tagKey), message, null);
            cancelPendingScans();
        }
    }

    @Override
    public final void onScanComplete() {
    }

    @Override
    public final void onScanFailed() {
        if (this.pendingPackages.size() > 0) {
            byte b = encodedKeys[28];
            String message = decodeString(b, b | 0x26, encodedKeys[62] - 1);
            byte tagKey = StringTable.encodedData[5];
            Log.w(StringTable.decodeString(tagKey, tagKey, tagKey), message, null);
            cancelPendingScans();
        }
    }

    @Override
    public final void onScanResult(AppRecord appRecord) {
        // Results for packages not in the pending list are ignored.
        if (isPending(appRecord.packageName)) {
            // Because of short-circuiting, isKept is only tried for THREAT. A THREAT it accepts is
            // reported like CLEAN, and one it rejects falls to the threat branch below.
            if (appRecord.state == ScanState.CLEAN
                    || (appRecord.state == ScanState.THREAT && this.keptPackages.database.isKept(appRecord.packageName))) {
                String packageName = appRecord.packageName;
                removePending(packageName);
                if (MainApplication.getInstance(this).notificationHelper.config.enabled) {
                    String appLabel = getAppLabel(packageName);
                    String title = getString(R.string.notification_install_clean);
                    // Each package gets id hashCode + 42, so a later notice for the same package
                    // replaces it and onKeyAdded can cancel it. The int sum may wrap, which is
                    // harmless.
                    int hashCode = packageName.hashCode() + 42;
                    this.notificationManager
                            .notify(hashCode,
                                    new NotificationFactory.NotificationBuilder(this)
                                            .setIcon(R.drawable.ic_stat_protect)
                                            .setLargeIcon(((BitmapDrawable) getResources()
                                                    .getDrawable(R.drawable.ic_stat_protect)).getBitmap())
                                            .setTitle(title).setText(appLabel).setTicker(title).setAutoCancel(true)
                                            .setContentIntent(PendingIntent.getActivity(this, hashCode,
                                                    ScreenSlideActivity.createIntent(this, 2),
                                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                                            .build());
                }
            } else if (appRecord.state == ScanState.THREAT) {
                // The pending entry removed is keyEntry.key, not appRecord.packageName directly.
                ItemList keyEntry = new AppEntry(this, appRecord.packageName, appRecord.report, new Date());
                ConfigEntry configEntry = keyEntry.items.length > 0 ? keyEntry.items[0] : null;
                String packageName = keyEntry.key;
                removePending(packageName);
                CharSequence appLabel = getAppLabel(packageName);
                // The first item's value names the threat. Without items, decoded fallback text is
                // used. Unlike the clean and canceled notices, this one ignores
                // notificationsEnabled.
                String format = configEntry != null
                        ? String.format(getString(R.string.notification_install_threat), configEntry.value)
                        : String.format(getString(R.string.notification_install_threat),
                                decodeString(62, 28, encodedKeys[37]));
                int hashCode = packageName.hashCode() + 42;
                this.notificationManager.notify(hashCode,
                        new NotificationFactory.NotificationBuilder(this).setIcon(R.drawable.ic_stat_protect)
                                .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_stat_protect))
                                        .getBitmap())
                                .setTitle(format).setText(appLabel).setTicker(format).setAutoCancel(true)
                                .setContentIntent(PendingIntent.getActivity(this, hashCode,
                                        ScreenSlideActivity.createIntent(this, 2), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                                .build());
            }
        }
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        if (isPending(packageName)) {
            notifyScanCanceled(packageName);
        }
    }

    @Override
    public final void onPackageKept(KeptPackages keptPackages, String packageName) {
        // Uses the same id formula as the per-package notices, so the matching notice is removed.
        this.notificationManager.cancel(packageName.hashCode() + 42);
    }

    @Override
    public final void onPackageForgotten(KeptPackages keptPackages, String packageName) {
    }

    private boolean isPending(String packageName) {
        synchronized (this.pendingLock) {
            return this.pendingPackages.contains(packageName);
        }
    }

    /**
     * Removes the package first, which can stop the service if it was the last one pending.
     */
    private void notifyScanCanceled(String packageName) {
        removePending(packageName);
        if (MainApplication.getInstance(this).notificationHelper.config.enabled) {
            String appLabel = getAppLabel(packageName);
            String title = getString(R.string.notification_install_scan_canceled);
            int hashCode = packageName.hashCode() + 42;
            this.notificationManager
                    .notify(hashCode,
                            new NotificationFactory.NotificationBuilder(this).setIcon(R.drawable.ic_stat_protect)
                                    .setLargeIcon(((BitmapDrawable) getResources()
                                            .getDrawable(R.drawable.ic_stat_protect)).getBitmap())
                                    .setTitle(title).setText(appLabel).setTicker(title).setAutoCancel(true)
                                    .setContentIntent(
                                            PendingIntent.getActivity(this, hashCode,
                                                    ScreenSlideActivity.createIntent(this, 2),
                                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                                    .build());
        }
    }

    /**
     * Falls back to the package name when the package is unknown or its label is empty.
     */
    private String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                if (!TextUtils.isEmpty(applicationLabel)) {
                    return applicationLabel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }

    private void removePending(String packageName) {
        int size;
        synchronized (this.pendingLock) {
            this.pendingPackages.remove(packageName);
            size = this.pendingPackages.size();
        }
        // Removing the last pending package drops the foreground notification and stops the
        // service.
        if (size == 0) {
            this.notificationManager.cancel(1764);
            stopSelf();
        }
    }

    /**
     * Builds 68 - lengthBase bytes, so 57 gives 11. The first byte is 112 - charBase. Each later
     * byte subtracts keys[l] - 1, reading keys[start+5] through keys[start+length+3], and that
     * range must stay inside encodedKeys. The high byte of each char is 0.
     */
    private static String decodeString(int lengthBase, int charBase, int start) {
        int l = start + 4;
        byte[] keys = encodedKeys;
        int k = 112 - charBase;
        int length = 68 - lengthBase;
        int index = 0;
        byte[] result = new byte[length];
        int limit = length - 1;
        if (keys == null) {
            k = limit + -k + 1;
        }
        while (true) {
            result[index] = (byte) k;
            if (index++ == limit) {
                return new String(result, 0);
            }
            l++;
            k = k + -keys[l] + 1;
        }
    }

    private static final byte[] encodedKeys = new byte[]{(byte) 30, (byte) -2, (byte) 18, (byte) -34, (byte) -19, (byte) -9, (byte) 14, (byte) 5, (byte) -18, (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -50, (byte) -15, (byte) 3, (byte) -12, (byte) 79,
            (byte) -66, (byte) -11, (byte) 3, (byte) -2, (byte) 5, (byte) 8, (byte) -14, (byte) 16, (byte) 2, (byte) 55, (byte) 1, (byte) 1, (byte) 15, (byte) -65, (byte) -18, (byte) 2,
            (byte) 85, (byte) -79, (byte) 16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) -13, (byte) 84, (byte) -81, (byte) 14, (byte) -7, (byte) 13, (byte) -7,
            (byte) -4, (byte) 65, (byte) 1, (byte) 1, (byte) 15, (byte) -81, (byte) 14, (byte) -7, (byte) -1, (byte) -6, (byte) 14, (byte) -4, (byte) 8, (byte) 72, (byte) -77,
            (byte) 0, (byte) -4, (byte) 12, (byte) 4, (byte) -2, (byte) 7, (byte) 3, (byte) -18, (byte) 12, (byte) -5, (byte) 2, (byte) -4, (byte) -4, (byte) -4, (byte) 26,
            (byte) 27, (byte) -50, (byte) -15, (byte) 3, (byte) -12, (byte) 79, (byte) -66, (byte) 3, (byte) -12, (byte) 12, (byte) -1, (byte) -6, (byte) 8, (byte) 2, (byte) 55,
            (byte) 1, (byte) 1, (byte) 15, (byte) -65, (byte) -18, (byte) 2, (byte) 85, (byte) -79, (byte) 16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) -13,
            (byte) 84, (byte) -81, (byte) 14, (byte) -7, (byte) 13, (byte) -7, (byte) -4, (byte) 65, (byte) 1, (byte) 1, (byte) 15, (byte) -81, (byte) 14, (byte) -7, (byte) -1,
            (byte) -6, (byte) 14, (byte) -4, (byte) 8, (byte) 72, (byte) -77, (byte) 0, (byte) -4, (byte) 12, (byte) 4, (byte) -2, (byte) 7, (byte) 3, (byte) -18, (byte) 12,
            (byte) -5, (byte) 2, (byte) -4, (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -4, (byte) -77, (byte) 84, (byte) -72, (byte) -9, (byte) 84, (byte) -66, (byte) -8,
            (byte) 8, (byte) 5, (byte) -12, (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -4, (byte) -77, (byte) 84, (byte) -64, (byte) -2, (byte) 1, (byte) 0, (byte) 2,
            (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -35, (byte) -42, (byte) 2, (byte) 10, (byte) 70, (byte) -86, (byte) 15, (byte) -10, (byte) 13, (byte) 73, (byte) -4,
            (byte) -77, (byte) 84, (byte) -38, (byte) 10, (byte) 1, (byte) 16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) -8, (byte) 14, (byte) -11, (byte) 9,
            (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -4, (byte) -77, (byte) 84, (byte) -79, (byte) 16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) 70,
            (byte) -86, (byte) 23, (byte) -17, (byte) 84, (byte) -81, (byte) 14, (byte) -7, (byte) -1, (byte) -6, (byte) 18, (byte) 2, (byte) 69, (byte) -65, (byte) -2, (byte) 0,
            (byte) -8, (byte) -2, (byte) 14, (byte) 70, (byte) -72, (byte) -10, (byte) 85, (byte) -86, (byte) 23, (byte) -17, (byte) 84, (byte) -82, (byte) 17, (byte) 3,
            (byte) -12, (byte) 1, (byte) 10, (byte) 2, (byte) -4, (byte) -4, (byte) 26, (byte) 27, (byte) -35, (byte) -42, (byte) 2, (byte) 10, (byte) 70, (byte) -86, (byte) 15,
            (byte) -10, (byte) 13, (byte) 73, (byte) -64, (byte) -10, (byte) 1, (byte) 77, (byte) -79, (byte) 16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) -13,
            (byte) 70, (byte) 1, (byte) 1, (byte) 15, (byte) -82, (byte) 0, (byte) 6, (byte) 0, (byte) 1, (byte) 8, (byte) -4, (byte) 8, (byte) 72, (byte) -82, (byte) 15, (byte) -12,
            (byte) -3, (byte) 14, (byte) 7, (byte) -1, (byte) 0, (byte) -4, (byte) 12, (byte) 4, (byte) -2, (byte) 7, (byte) 3, (byte) -18, (byte) 12, (byte) -5, (byte) 2, (byte) -4,
            (byte) -4, (byte) 26, (byte) 27, (byte) -4, (byte) -77, (byte) 84, (byte) -72, (byte) -9, (byte) 84, (byte) -64, (byte) 66, (byte) -83, (byte) 13, (byte) -9, (byte) 14,
            (byte) 5, (byte) -18, (byte) 59, (byte) 27, (byte) -4, (byte) -77};
}
