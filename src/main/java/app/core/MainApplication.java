package app.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application, one instance a process; FixItApplication_ is its generated subclass.
 * It holds the stores that the pages, services and receivers share.
 */
public class MainApplication extends Application {
    public static Session session = new Session();
    public String appId;
    public ItemRegistry itemRegistry;
    public KeptPackages keptPackages;
    public MediaScanManager scanManager;
    public NotificationHelper notificationHelper;
    AppDatabase database;

    public static MainApplication getInstance(Context context) {
        return (MainApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new AppDatabase(this);
        database.db = database.getWritableDatabase();
        database.ready = true;
        itemRegistry = new ItemRegistry(database.getRecords());
        keptPackages = new KeptPackages(this, itemRegistry);
        scanManager = new MediaScanManager(this, database, itemRegistry, keptPackages);
        notificationHelper = new NotificationHelper(this);
        init();
    }

    /** Arms the reminder alarm, unless one is armed already. */
    public void init() {
        if (AlarmService.hasReceiverIntent(this)) return;
        long next = Math.max(DeviceIds.getDefaultPreferences(this).getLong("NEXT_ALARM_TIME", 0),
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 3);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, next, AlarmService.getReceiverIntent(this));
    }

    /** Opens the page in the browser; the flag is not used here. */
    public void startDownload(Activity activity, String url, boolean flag) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Sends an event hit through the analytics tracker: the event's name as its action, and each
     * param under its own name.
     */
    public void trackEventWithParams(String event, Map params) {
        if (AnalyticsTracker.instance == null) return;
        HashMap<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "event");
        hit.put("&ec", getPackageName());
        hit.put("&ea", event);
        if (params != null) {
            for (Object key : params.keySet()) hit.put("&" + key, String.valueOf(params.get(key)));
        }
        AnalyticsTracker.instance.send(hit);
    }
}
