package app.core;

import android.content.pm.ApplicationInfo;

import java.util.Date;

/**
 * One installed app as the scanner keeps it: its row id, package, state, and the threat report
 * (a JSON array) once a verdict names one.
 */
public final class AppRecord {
    long timestamp;
    final String label;
    ScanState source;
    final ApplicationInfo appInfo;
    final String appLabel;
    int versionCode;
    Date date;
    boolean enabled;
    String name = "[]";

    AppRecord(int id, String packageName, ScanState source, ApplicationInfo appInfo, String appLabel,
              int versionCode, Date date, boolean enabled) {
        this.timestamp = id;
        this.label = packageName;
        this.source = source;
        this.appInfo = appInfo;
        this.appLabel = appLabel;
        this.versionCode = versionCode;
        this.date = date;
        this.enabled = enabled;
    }
}
