package app.core;

import java.util.EnumSet;

/**
 * Counts which analytics calls were used since the last hit; each hit carries them as a short
 * code and clears them.
 */
final class EventTracker {
    enum Feature {
        SET_FORCE_LOCAL_DISPATCH, DISPATCH, SET_DISPATCH_PERIOD, GET_APP_OPT_OUT,
        MAP_BUILDER_SET_CAMPAIGN_PARAMS, SEND, SET, GET_DRY_RUN, SET_DRY_RUN
    }

    private static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    static final EventTracker instance = new EventTracker();
    private final EnumSet<Feature> used = EnumSet.noneOf(Feature.class);
    private boolean suppressed;

    synchronized void track(Feature feature) {
        if (!suppressed) used.add(feature);
    }

    /** While suppressed, the copy's own internal calls are not counted. */
    synchronized void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** Six features a character, the first feature in the lowest bit. */
    synchronized String getValue() {
        StringBuilder out = new StringBuilder();
        int bits = 0;
        for (Feature feature : Feature.values()) {
            if (used.contains(feature)) bits |= 1 << (feature.ordinal() % 6);
            if (feature.ordinal() % 6 == 5 || feature.ordinal() == Feature.values().length - 1) {
                out.append(DIGITS.charAt(bits));
                bits = 0;
            }
        }
        return out.toString();
    }

    synchronized void clear() {
        used.clear();
    }
}
