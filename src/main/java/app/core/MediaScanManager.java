package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.solvivia.it.protect.engine.SecurityEngine;

import org.json.JSONArray;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scan engine. Queued apps are checked one at a time with the security engine, an unknown
 * APK is uploaded for analysis, and each verdict is stored, added to the threat store when it
 * names a threat, and told to the listeners on the main thread.
 */
public final class MediaScanManager {
    static final int IDLE = 0, SCANNING = 1, QUEUED = 2, ABORTED = 3;

    final Context context;
    public final List<ScanListener> listeners = new CopyOnWriteArrayList<ScanListener>();
    final Options options = new Options();
    volatile int scanStatus = IDLE;
    private final AppDatabase database;
    private final ItemRegistry threats;
    private final KeptPackages kept;
    private final Map<String, AppRecord> records = new HashMap<String, AppRecord>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SecurityEngine engine;
    private int queued;

    static final class Options {
        boolean monitorEnabled = true;
    }

    MediaScanManager(Context context, AppDatabase database, ItemRegistry threats, KeptPackages kept) {
        this.context = context;
        this.database = database;
        this.threats = threats;
        this.kept = kept;
        for (Object entry : database.getEntries()) {
            AppRecord record = (AppRecord) entry;
            records.put(record.packageName, record);
        }
    }

    /** The stored record of the app, with its state: NEW, UPDATED, UNCHECKED or its last verdict. */
    static AppRecord toAppRecord(MediaScanManager manager, ApplicationInfo info) {
        int versionCode = 0;
        try {
            versionCode = manager.context.getPackageManager().getPackageInfo(info.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        synchronized (manager.records) {
            AppRecord record = manager.records.get(info.packageName);
            if (record == null) {
                record = new AppRecord(-1, info.packageName, ScanState.NEW, info,
                        ResourceLookup.getAppLabel(manager.context, info), versionCode, null, true);
                manager.records.put(info.packageName, record);
            } else if (record.versionCode != versionCode) {
                record.versionCode = versionCode;
                record.state = ScanState.UPDATED;
            } else if (record.state != ScanState.CLEAN && record.state != ScanState.THREAT) {
                record.state = ScanState.UNCHECKED;
            }
            return record;
        }
    }

    void markScanning() {
        scanStatus = SCANNING;
    }

    void markPaused() {
        scanStatus = QUEUED;
    }

    /** Checks every installed app again, whatever its last verdict. */
    void scanAll() {
        markScanning();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            if (info.packageName.equals(context.getPackageName())) continue;
            queueItem(toAppRecord(this, info));
        }
        if (queued == 0) finish();
    }

    void queueItem(final AppRecord record) {
        queued++;
        worker.submit(new Runnable() {
            @Override
            public void run() {
                verify(record);
            }
        });
    }

    void abortScan() {
        scanStatus = ABORTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener listener : listeners) listener.onScanCancelled();
            }
        });
    }

    public void clearPackage(final String packageName) {
        AppRecord record;
        synchronized (records) {
            record = records.remove(packageName);
        }
        if (record != null && record.id != -1) database.removeEntryById(record.id);
        threats.clearPackage(packageName);
        for (ScanListener listener : listeners) listener.onPackageRemoved(packageName);
    }

    private void verify(final AppRecord record) {
        if (engine == null) engine = new SecurityEngine(context);
        SecurityEngine.EngineResult result = engine.verifyPackage(record.appInfo);
        if (result.status == ScanState.PENDING) result = engine.uploadPackage(record.appInfo);
        final ScanState outcome;
        if (result.status == ScanState.CLEAN) {
            outcome = ScanState.CLEAN;
        } else if (result.status == ScanState.MALWARE || result.status == ScanState.SUSPICIOUS) {
            outcome = ScanState.THREAT;
            record.report = new JSONArray().put(result.message == null ? "" : result.message).toString();
        } else {
            outcome = null;
        }
        if (outcome != null) {
            record.state = outcome;
            record.date = new Date();
            database.updateEntry(record);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (outcome == ScanState.THREAT && !kept.database.isKept(record.packageName)) {
                    threats.addItem(new AppEntry(context, record.packageName, record.report, record.date));
                }
                for (ScanListener listener : listeners) {
                    if (outcome != null) listener.onScanResult(record);
                    else listener.onScanFailed();
                }
                if (--queued == 0) finish();
            }
        });
    }

    private void finish() {
        scanStatus = IDLE;
        for (ScanListener listener : listeners) listener.onScanComplete();
    }
}
