package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Answers the screen resolution that each hit carries.
 */
final class EventStore {
    static final Object lock = new Object();
    static EventStore instance;
    private final Context context;

    EventStore(Context context) {
        this.context = context;
    }

    static EventStore getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    String get(String key) {
        if (!"&sr".equals(key)) return null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
