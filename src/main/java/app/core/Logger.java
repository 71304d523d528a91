package app.core;

import android.util.Log;

/**
 * The analytics copy's log: one logger, reached as instance, log and defaultInstance.
 */
public final class Logger {
    public static final Logger instance = new Logger();
    public static final Logger log = instance;
    public static final Logger defaultInstance = instance;
    private static final String TAG = "FixItAnalytics";

    /** Where a character writer's text ends up, beside the stream it writes. */
    public interface Sink {
    }

    public void log(String message) {
        Log.v(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

    public boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
