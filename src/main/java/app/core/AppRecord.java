package app.core;

import android.content.pm.ApplicationInfo;

import java.util.Date;

/**
 * One installed app as the scanner keeps it: its row id, package, state, and the threat report
 * (a JSON array) once a verdict names one.
 */
public final class AppRecord {
    long id;
    final String packageName;
    ScanState state;
    final ApplicationInfo appInfo;
    final String appLabel;
    int versionCode;
    Date date;
    boolean enabled;
    String report = "[]";

    AppRecord(int id, String packageName, ScanState state, ApplicationInfo appInfo, String appLabel,
              int versionCode, Date date, boolean enabled) {
        this.id = id;
        this.packageName = packageName;
        this.state = state;
        this.appInfo = appInfo;
        this.appLabel = appLabel;
        this.versionCode = versionCode;
        this.date = date;
        this.enabled = enabled;
    }
}
