package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reminder and notice settings: whether the app posts notifications, kept in the app's
 * preferences.
 */
public final class NotificationHelper {
    static final String KEY_ENABLED = "NOTIFICATIONS_ENABLED";
    static final byte[] stringTable = new byte[38];

    final Context context;
    final Config config = new Config();
    private final SharedPreferences prefs;

    NotificationHelper(Context context) {
        this.context = context;
        this.prefs = DeviceIds.getDefaultPreferences(context);
        config.enabled = prefs.getBoolean(KEY_ENABLED, true);
    }

    void setEnabled(boolean enabled) {
        config.enabled = enabled;
        prefs.edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    static String decodeString(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    static final class Config {
        boolean enabled;
    }
}
