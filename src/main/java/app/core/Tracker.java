/*
 * Holds default hit parameters and merges them with per-call parameters. It hands each merged map
 * to the dispatcher's populateParams. Most hits go through a token bucket that allows bursts but
 * limits the sustained rate. Two specific hit types skip the bucket and are always forwarded. Hits
 * missing required fields are only logged and are still forwarded when allowed.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final byte[] encodedStrings = new byte[]{110, -26, -58, 1, 0, 15, -15, -7, 16, -4, -19, 9, -8, -1, -30, -12, -2, 8, -7, 5, 69, -86, 0, 15, -4, -10, 0, -7, 5, 69, -75, 3, 66, -10, 1, -80, 72, 7, -82, 13, -19, 15, -14, 6, -17, 13, -15, 66, -53, 19, -4, -16, -2, 8, -15, 15, 67, -86, 0, 15, -4, -10, 0, -7, 5, 69, -70, -3, -17, 13, 0, -19, 13, -1, 52, 12, -2, -54, -32, 15, -4, -10, 0, -7, 5, 69, -69, 0, -13, -2, 74, -75, 0, -9, -3, -5, 11, -1, 52, -30, -12, -2, 8, -7, 5, 69, -74, -3, -13, 82, -86, -7, 7, 9, 67, -10, 1, -80, 72, 7, -82, 13, -19, 15, -14, 6, -17, 13, -15, 66, 0, 12, 16, -20, 0, -20, 1, 11, -29, -2, 77, -79, 10, -15, -13, 87, -74, -3, -13, -1, 81, -85, 12, -11, -8, 82, -86, 3, -2, 77, -83, -6, 10, 4, -10, -3, -15, 75, 10, -84, 15, -21, 13, 67, -78, 1, -6, 2, -13, 9, -7, 5, 69, -75, -7, -10, 5, 2, 4, -1, 52, -80, 9, 3, -32, 15, -4, -10, 4, -15, 80, -80, 11, -14, 6, 67, -69, 0, -15, -2, -3, -7, 82, -68, -5, 67, -71, -10, -5, -6, -7, 73, -13, 13, -10};
    private GoogleAnalytics dispatcher;
    /**
     * Time of the last bucket check; starts at 0, which is harmless because the bucket starts full
     * and only refills once it is below the cap.
     */
    private long lastRefillTime;
    private AppInfoProvider defaultConfig;
    private InstallIdStore appInfo;
    private EventStore eventStore;
    /**
     * Defaults set through set(); send copies them first, so per-call params override them.
     */
    private HashMap defaultParams;
    private String trackingId;
    /**
     * Current token count, starting at the 120000 cap.
     */
    private long tokens;

    public Tracker() {
    }

    private Tracker(String trackingId, String url, GoogleAnalytics dispatcher, InstallIdStore appInfo, EventStore eventStore, AppInfoProvider defaultConfig) {
        this.defaultParams = new HashMap();
        this.tokens = 120000;
        // A null or empty tracking id throws IllegalArgumentException before any field but the
        // defaults is set.
        if (TextUtils.isEmpty(trackingId)) {
            throw new IllegalArgumentException(decodeString(28, 46, 25));
        }
        this.trackingId = trackingId;
        this.dispatcher = dispatcher;
        byte b = encodedStrings[4];
        // This default key starts mapped to null, so send logs it as missing until set() gives it
        // a value.
        this.defaultParams.put(decodeString(31, b, b), null);
        this.defaultParams.put(decodeString(92, -encodedStrings[141], encodedStrings[19]), "1");
        this.appInfo = appInfo;
        this.eventStore = eventStore;
        this.defaultConfig = defaultConfig;
    }

    Tracker(String trackingId, String url, GoogleAnalytics dispatcher) {
        this(trackingId, null, dispatcher, InstallIdStore.getInstance(), EventStore.getInstance(), AppInfoProvider.instance);
    }

    public void send(Map<String, String> params) {
        EventTracker.instance.track(EventTracker.Feature.SEND);
        // Defaults go in first and params second, so a caller's value replaces a default with the
        // same key; null params send defaults only.
        HashMap map = new HashMap();
        map.putAll(this.defaultParams);
        if (params != null) {
            map.putAll(params);
        }
        byte b = encodedStrings[4];
        if (TextUtils.isEmpty((CharSequence) map.get(decodeString(31, b, b)))) {
            Logger.instance.error(String.format(decodeString(208, 39, 31), decodeString(31, b, b)));
        }
        // A missing hit type is logged and treated as "", which matches neither exempt type and so
        // goes through the token bucket.
        String hitType = (String) map.get("&t");
        if (TextUtils.isEmpty(hitType)) {
            Logger.instance.error(String.format(decodeString(123, 39, 28), "&t"));
            hitType = "";
        }
        // Short-circuit order matters: the two exempt hit types are checked first, so they never
        // call acquireToken or spend tokens.
        if (hitType.equals(decodeString(218, -encodedStrings[174], encodedStrings[37])) || hitType.equals(decodeString(encodedStrings[4], encodedStrings[56], encodedStrings[4])) || acquireToken()) {
            this.dispatcher.populateParams(map);
        } else {
            Logger.instance.error(decodeString(-encodedStrings[169], 46, 50));
        }
    }

    public final void set(String key, String value) {
        EventTracker.instance.track(EventTracker.Feature.SET);
        // A null value removes the key, so later sends no longer carry it at all.
        if (value == null) {
            this.defaultParams.remove(key);
        } else {
            this.defaultParams.put(key, value);
        }
    }

    // Token bucket: refills by the elapsed milliseconds up to 120000, each hit costs 2000.
    private synchronized boolean acquireToken() {
        // The bucket starts full, so 60 hits can go back to back (60 × 2000 = 120000). After that
        // it refills one token per millisecond, so one hit is allowed every 2 s. Synchronized so
        // concurrent sends do not race on the counter.
        long timeNow = System.currentTimeMillis();
        if (this.tokens < 120000) {
            long timeElapsed = timeNow - this.lastRefillTime;
            // Only positive elapsed time refills, so a clock moving backwards cannot drain tokens.
            if (timeElapsed > 0) {
                this.tokens = Math.min(120000, this.tokens + timeElapsed);
            }
        }
        // Updated on every call, even when full, so time spent at the cap is not banked for later.
        this.lastRefillTime = timeNow;
        if (this.tokens >= 2000) {
            this.tokens -= 2000;
            return true;
        } else {
            Logger.instance.error(decodeString(174, 31, 48));
            return false;
        }
    }

    // Rebuilds an obfuscated string from the deltas stored in encodedStrings.
    private static String decodeString(int key1, int key2, int key3) {
        // The length is key3 + 4 and the first value is key2 + 38. Each further byte subtracts the
        // next stored delta plus 2, reading from index 222 - key1 onward.
        int pos = 0;
        int length = key3 + 4;
        int value = key2 + 38;
        int index = 222 - key1;
        byte[] source = encodedStrings;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            index++;
            value = last + -value - 2;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos++ == last) {
                return new String(out, 0);
            }
            byte delta = source[index];
            index++;
            value = value + -delta - 2;
        }
    }
}
