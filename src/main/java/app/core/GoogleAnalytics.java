package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * One tracker per process, created lazily by getInstance and shared by every caller afterwards.
 */
public class GoogleAnalytics extends ServiceHandle {

    private static GoogleAnalytics instance;

    private static final byte[] encodedStrings = {60, -27, -85, 118, -59, -24, -14, -1, -8, 13, -21, 2, 82, -69, 0, -15, -2, -3, -7, 82, -68, -5, 67, -80, -9, 7, -2, -3, -13, 82, -69, 0, -15, -2, -3, -7, 82, -68, -5, 67, -80, -9, 7, -2, -81, 7};
    private static int decodeSeed = 31;
    boolean dryRun;
    private Context appContext;
    private GAThread config;
    Dispatch session;
    volatile Boolean started = false;
    private final HashMap params = new HashMap();

    /**
     * Creates the shared AppInfoProvider, EventStore and InstallIdStore if absent, each under its
     * own lock. All three are bound to the application context. A null context throws
     * IllegalArgumentException.
     */
    private GoogleAnalytics(Context context, GAThread config) {
        if (context == null) {
            byte value;
            throw new IllegalArgumentException(decryptString(-encodedStrings[21], value = encodedStrings[14], value | 38));
        } else {
            // The application context is kept so that an Activity passed in is not retained by
            // this long-lived object.
            this.appContext = context.getApplicationContext();
            this.config = config;
            synchronized (AppInfoProvider.lock) {
                if (AppInfoProvider.instance == null) {
                    AppInfoProvider.instance = new AppInfoProvider(this.appContext);
                }
            }
            synchronized (EventStore.lock) {
                if (EventStore.instance == null) {
                    EventStore.instance = new EventStore(this.appContext);
                }
            }
            synchronized (InstallIdStore.instanceLock) {
                if (InstallIdStore.instance == null) {
                    InstallIdStore.instance = new InstallIdStore(this.appContext);
                }
            }
            this.session = new Dispatch();
        }
    }

    private GoogleAnalytics(Context context) {
        // Reuses GAThread.instance when it exists and otherwise creates and stores it.
        this(context, GAThread.instance == null ? (GAThread.instance = new GAThread(context)) : GAThread.instance);
    }

    /**
     * The class lock makes concurrent first calls build only one tracker. Later calls ignore context.
     */
    public static GoogleAnalytics getInstance(Context context) {
        synchronized (GoogleAnalytics.class) {
            if (instance == null) {
                instance = new GoogleAnalytics(context);
            }
            return instance;
        }
    }

    /**
     * Returns null until getInstance has run once.
     */
    public static GoogleAnalytics peekInstance() {
        synchronized (GoogleAnalytics.class) {
            return instance;
        }
    }

    @Override
    final void populateParams(HashMap params) {
        synchronized (this) {
            if (params == null) {
                byte value;
                throw new IllegalArgumentException(decryptString(value = encodedStrings[14], value + 4, decodeSeed & 113));
            } else {
                String key = decryptString(encodedStrings[22] - 1, decodeSeed & 115, encodedStrings[14]);
                String language = Hit.formatLocale(Locale.getDefault());
                if (!params.containsKey(key)) {
                    params.put(key, language);
                }
                String res = EventStore.getInstance().get("&sr");
                if (!params.containsKey("&sr")) {
                    params.put("&sr", res);
                }
                params.put(decryptString(encodedStrings[22] - 1, decodeSeed & 115, 40), EventTracker.instance.getValue());
                EventTracker.instance.clear();
                this.config.sendHit(params);
            }
        }
    }

    public final Dispatch getSession() {
        return this.session;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decryptString(int skip, int decodeSeed, int seed) {
        int pos = 44 - seed;
        int current = 104 - skip;
        byte[] encodedString = encodedStrings;
        // Output length is 22 - decodeSeed. Arguments must match the table's layout, or reads run
        // past the array.
        byte[] dest = new byte[22 - decodeSeed];
        int index = 0;
        int end = dest.length - 1;
        if (encodedString == null) {
            current = end + -current - 2;
            pos++;
        }
        while (true) {
            dest[index] = (byte) current;
            if (index == end) {
                return new String(dest, 0);
            }
            byte currByte = encodedString[pos];
            index++;
            pos++;
            current += -currByte - 2;
        }
    }
}
