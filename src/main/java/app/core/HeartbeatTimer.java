package app.core;

import android.content.Context;

/** Holds the app's one request queue. */
public final class HeartbeatTimer {
    private static TaskDispatcher dispatcher;

    static synchronized TaskDispatcher getDispatcher(Context context) {
        if (dispatcher == null) dispatcher = new TaskDispatcher();
        return dispatcher;
    }
}
