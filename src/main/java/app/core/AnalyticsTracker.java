/*
 * Configures a Tracker once, at construction, from settings read through ResourceLookup. String
 * settings become tracker parameters via set. The dispatch mode and dry-run flag are written into
 * the shared GoogleAnalytics settings, and the level goes to the AnalyticsManager. A crash handler
 * is installed when enabled, and the heartbeat timer is created last. Every settings key and log
 * message is built by decodeString from offsets into the static byte table, so argument triples
 * and table entries must stay in step. Sending goes straight through to Tracker.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.solvivia.it.FixItApplication_;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker extends Tracker{
    /**
     * The shared GoogleAnalytics object; the constructor writes its session.mode and dryRun fields
     * as well as passing it to the superclass.
     */
    private final GoogleAnalytics settings;
    private HeartbeatTimer heartbeat;
    private Context context;
    private ResourceLookup prefs;
    private boolean exceptionTracking;
    private AnalyticsManager sessionManager;
    /**
     * Session timeout in milliseconds, converted from a settings value given in seconds.
     */
    private long sessionTimeoutMs;
    private boolean enabled = false;
    private int counter =  0;
    private final HashMap params =  new HashMap();
    private boolean started = false;
    private boolean sessionActive = false;
    private static int seed = 158;
    public static AnalyticsTracker instance;

    public AnalyticsTracker(FixItApplication_ application) {
        // The nested assignment creates AnalyticsManager.instance on first use and reuses it
        // afterwards, so every tracker built through this constructor shares one manager; the
        // ServiceHandle argument is always null on this path.
        this(application, new ResourceLookup(application), GoogleAnalytics.getInstance(application),
                AnalyticsManager.instance = AnalyticsManager.instance != null ? AnalyticsManager.instance : new AnalyticsManager(), null);
    }

    private AnalyticsTracker(FixItApplication_ application, ResourceLookup prefs, GoogleAnalytics settings, AnalyticsManager analyticsManager,
                            ServiceHandle serviceHandle) {
        // The tracker name handed to Tracker is produced by decodeString, with null as the second
        // argument.
        super(decodeString(encodedTable[21], encodedTable[21] | 0xc0, encodedTable[102]), null, settings);
        this.settings = settings;
        if (application == null) {
            Logger.instance.warn(decodeString(
                    48, 179, -encodedTable[6]));
        }
        this.context = application.getApplicationContext();
        this.sessionManager = analyticsManager;
        this.prefs = prefs;
        Logger.instance.debug(decodeString(
                encodedTable[360] - 1, 461, encodedTable[159]));
        // TextUtils.isEmpty treats null and "" alike, so the second key is consulted whenever the
        // first is missing or blank.
        String clientKey = prefs.getString(decodeString(encodedTable[52],441, encodedTable[27]));
        if (TextUtils.isEmpty(clientKey)) {
            clientKey = prefs.getString(decodeString(encodedTable[52],522,encodedTable[264]));
        }
        set(decodeString(encodedTable[481],encodedTable[296],encodedTable[42]), clientKey);
        Logger.instance.debug(decodeString(
                seed & 0x78,238,encodedTable[198]) + clientKey);
        // This first ID is applied only when non-empty, while the next one is applied whenever it
        // is non-null, even if empty; the two go to different parameters.
        String id = prefs.getString(decodeString(encodedTable[52],264,encodedTable[264]));
        if (!TextUtils.isEmpty(id)) {
            Logger.instance.debug(decodeString(
                    seed & 0x78, 375, -encodedTable[189]) + id);
            set(decodeString(encodedTable[481], 266, encodedTable[38]), id);
        }
        id = prefs.getString(decodeString(encodedTable[52],encodedTable[52] | 0xf3,encodedTable[27]));
        if (id != null) {
            Logger.instance.debug(decodeString(
                    seed & 0x78, 108, -encodedTable[9]) + id);
            set(decodeString(encodedTable[481],243,encodedTable[38]), id);
        }
        // An unrecognised mode string makes parseMode return null, which leaves
        // settings.session.mode at whatever it already held.
        String mode = prefs.getString(decodeString(encodedTable[52], (-encodedTable[180]), encodedTable[29]));
        if (mode != null) {
            Dispatch.DispatchMode dispatchMode = parseMode(mode);
            if (dispatchMode != null) {
                Logger.instance.debug(decodeString(seed & 0x78, (seed & 0x78) | 0x141, encodedTable[188]) + dispatchMode);
                settings.session.mode = dispatchMode;
            }
        }
        // If no double is stored, an int setting is read with a default of 100; only a value other
        // than 100 is sent, e.g. 50 sets "&sf" to "50.0", while 100 leaves the parameter unset.
        Double samplingRate =  prefs.getDouble(decodeString(encodedTable[52],encodedTable[52] | 0x1a1,encodedTable[203]));
        if (samplingRate == null) {
            samplingRate = new Double(prefs.getInt(decodeString(encodedTable[52],encodedTable[52],encodedTable[27]), 100));
        }
        if(samplingRate != 100) {
            set("&sf", Double.toString(samplingRate));
        }
        Logger.instance.debug(decodeString(
                seed & 0x78,(seed & 0x78) | 0x184,-encodedTable[9]) + samplingRate);
        // Defaults to 1800 when unset and is passed unchanged to the shared manager's setLevel.
        int level =  prefs.getInt(decodeString(encodedTable[52],195,encodedTable[21]), 1800);
        Logger.instance.debug(decodeString(
                seed & 0x78,615,-encodedTable[48]) + level );
        sessionManager.setLevel(level);
        // The int is multiplied by 1000 before widening to long, so the default 30 gives 30000 ms.
        sessionTimeoutMs = prefs.getInt(decodeString(encodedTable[52],encodedTable[38],encodedTable[21]), 30) * 1000;
        Logger.instance.debug(decodeString(
                seed & 0x78,seed,-encodedTable[48]) + sessionTimeoutMs);
        // Tracking is enabled if either of the two boolean settings is true.
        enabled = prefs.getBoolean(decodeString(encodedTable[52],578,encodedTable[15]))
                || prefs.getBoolean(decodeString(encodedTable[52],(encodedTable[25]+1),-encodedTable[180]));
        Logger.instance.debug(decodeString(
                seed & 0x78,513,encodedTable[39]+1) + enabled);
        boolean anonymizeIP = prefs.getBoolean(decodeString(encodedTable[52],encodedTable[0],encodedTable[81]));
        // The parameter is set to "1" only when the flag is true; a false flag leaves it untouched
        // rather than clearing it.
        if(anonymizeIP){
            set(decodeString(encodedTable[481],241,encodedTable[42]), "1");
            Logger.instance.debug(decodeString(
                    seed & 0x78,556,32) + anonymizeIP);
        }
        exceptionTracking = prefs.getBoolean(decodeString(encodedTable[52],(encodedTable[52]<<2),(encodedTable[52]<<2)>>>1));
        if (exceptionTracking) {
            // The previously installed default handler is handed to CrashReporter, so the
            // replacement is built around whatever handler was active before this tracker.
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
            Logger.instance.debug(decodeString(
                    seed & 0x78,(seed & 0x78) | 0x122,encodedTable[587]) + exceptionTracking);
        }
        boolean dryRun = prefs.getBoolean(decodeString(encodedTable[52],469,encodedTable[62]));
        // The feature event is recorded whether or not dry run is on; only the assignment below
        // depends on the setting.
        EventTracker.instance.track(EventTracker.Feature.SET_DRY_RUN);
        settings.dryRun = dryRun;

        // Built after every field is configured, since the timer receives this fully set-up
        // tracker.
        heartbeat = new HeartbeatTimer(this);
    }

    /**
     * Parses an input string to a DispatchMode, or null if it names none.
     */
    private static Dispatch.DispatchMode parseMode(String mode){
        // Uppercasing lets any letter case match the enum constant names; valueOf throws
        // IllegalArgumentException for unknown names, which is turned into null. The only caller
        // passes a non-null string.
        try {
            Dispatch.DispatchMode dispatchMode =
                    Dispatch.DispatchMode.valueOf(mode.toUpperCase());
            return dispatchMode;
        } catch (IllegalArgumentException e) {

            return null;
        }
    }

    @Override
    public final void send(Map<String, String> m) {
        // Adds no behaviour; final stops further overriding.
        super.send(m);
    }

    // Builds a string from a running sum over the negated table deltas.
    private static String decodeString(int first, int start, int count) {
        // The first byte is 115 - first; each later byte subtracts the next table entry plus one.
        // For example, start 441 and count 5 give 8 bytes, reading entries 178 through 184.
        int index = 618 - start;
        int value = 115 - first;
        byte[] table = encodedTable;
        int size = count + 3;
        int pos = 0;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = index + -value - 1;
        }

        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos++ == last) {
                return new String(out, 0);
            }
            value = value + -table[index] - 1;
        }
    }

    /**
     * Shared source for every decoded key and message; changing one entry alters every string
     * whose window covers it.
     */
    private static final byte[] encodedTable = new byte[]{121,-88, -56,-106,21,-29, -19,-7,36,-31, 16,-3,
            -9, 5,-14, 20,60,-69, -6,-11,2, 14,-20, 16,-6, 71,-81, 10,-14, 8,-7, 10, 67,
            -77,-4, 13,-4,-2,0, 41,25,5 , 1,-3,-21,0,4,45,-35, -18,10,-14, 12,-12,-6,36,-31, 16,-3,
            -9,1,-6,6,21,-29, -19,-7,36,-31,16,-3,-9,5,-14,20,60,-66,-14,-2,0,-12,
            11,3,-18,20, 68,-74,-8,79,-77,-4,13,-4,-2,0,41,25,5,1,-3,-16, 6,9,-13,
            5,-21,21,-29,-19,-7,36,-31, 16,-3,-9,5,-14,20,60,-66,-21,0,4,
            78,-66,-3,-18,10,-14,12,-12,-6, 88,-85,1,16,-3, -9,1,-6,6,70,-77,-4,13,
            -4,-2,0,41,25,5,1,-6,-15,-8,38, -36,6,-34, 18,-18,-3,10,-6,6,70,-38,-29,
            -19,-7,36,-31,16,-3,-9,5, -14,67,5,1,-22,1,16,-3,-9,1, -6,6,29,-28,5,1,
            -21,17,-13,-4,3,6, 30,-45,12,-13,-5,15,-10,10,-23,21,-29,-19,-7,36,
            -31,16,-3,-9,5,-14,20,60,-84, 17,-13,-4,3,6,68,-83, 16, -20,14,68,-77,-4,
            13,-4,-2,0,41, 25,-2,18,-18,-3,21,-29, -19,-7,36,-31,16,-3,-9,5,-14,20, 60,
            -66,-16,-1,79,-79,12,-13,7,68,-77,-4,13,-4,-2,0, 41,25,21,-29, -19,-7,36,
            -31,16,-3,-9,5,-14,20,60,-77,-4,7,70,-77,6,-18,16,-8,75,-77,-4,13,-4,-2,
            0,41,25,21,-29,-19,-7,36,-31,16,-3,-9,5,-14,20,60,-83,12,-12,0,-4,-3,83,
            -86,6,10,1,-21,13,-2,-13,83,-70,-20, 20,-3, -12,-5,10,-7,0,-6,82,-77,-4,13,
            -4,-2,0, 41,25,-60,-14,5,1,-3,-16,-1,33,-20,-13,7,5,1,-3,-16,-1,25,-16,-14,
            -2,9,-7,0,-60,-22,-60,-9,-8,21,-29, -19,-7,36,-31,16,-3,-9,5,-14,20,60,
            -85,1,16,-3,-9,1,-6,6,29,-28,67,-77,-4,13,-4,-2,0,41,25,3, -19,-7,25,
            -22,1,16,-3,-9,5,-14,5,1,-6,-6,-11,2, 14,-20,16,-6,23,-22,-14,8,-7,10,-45,
            0,-7,14,-20, 3,83,-68,1,-14 , -1,-2,-6,83,-67,-4,68,-79,-8, 8,-1,21,-29,
            -19,-7,36,-31,16,-3,-9,5,-14,20,60,-84,13,-15,-1,9,-7,0,77,-85, 10,-5,
            7,-11,-7,0,83,-77,-4,13,-4,-2,0,41,25,5,1,-3,-14,-2,0, -12,11,3,-18,20,
            27,-40,21,-29,-19,-7,36,-31,16,-3,-9,5,-14,20,60,-66,-16,-1,79,-87, 16,-14, -2,9,-7,0,
            77,-77,-4,13,-4,-2,0,41,25,-79,10,4,5,1,-3,-21,0,4,15,-3,-3,-18,10,-14,12,-12,-6,25,
            -22, 1,16,-3,-9,1,-6,6,5,1,-20,12,-12,0,-4,-3,30,-26,10,1,-21,13,-2,-13,46,-52,20,-3,
            -12,-5,10,-7,0,-6,5,1,-14,-4,7,26,-26,-18,16,-8,5,1,-21,17,-13,-4,3,6,18,-16,-20,14,5,1,
            -21,13,-15,-1,9,-7,0,25,-22,-5,7,-11,-7,0};
}
