package app.core;

import android.content.Context;

/** Holds the app's one request queue; an instance is the analytics tracker's clock. */
public final class HeartbeatTimer {
    private static TaskDispatcher dispatcher;
    private final AnalyticsTracker tracker;

    HeartbeatTimer(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    static synchronized TaskDispatcher getDispatcher(Context context) {
        if (dispatcher == null) dispatcher = new TaskDispatcher();
        return dispatcher;
    }
}
