package com.solvivia.it;

import app.core.AnalyticsTracker;
import app.core.ApplicationInitTask;
import app.core.MainApplication;
import app.core.TaskScheduler;

/**
 * The generated subclass of the app's Application: it keeps the instance for static access.
 */
public final class FixItApplication_ extends MainApplication {
    private static FixItApplication_ instance;

    public static FixItApplication_ getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        AnalyticsTracker.instance = new AnalyticsTracker(this);
    }

    /** Runs the base's init on a background thread. */
    @Override
    public void init() {
        TaskScheduler.execute(new ApplicationInitTask(this, "", 0, ""));
    }

    public static void init(FixItApplication_ application) {
        application.initNow();
    }

    private void initNow() {
        super.init();
    }
}
