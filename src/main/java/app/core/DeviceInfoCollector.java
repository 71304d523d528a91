package app.core;

/**
 * The crash reporter's clock and launch record.
 */
final class DeviceInfoCollector {
    /** The time of the last launch that ended in a crash, in s, or 0. */
    static long lastLaunch;

    static long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    static void recordLaunch() {
        lastLaunch = getUnixTime();
    }
}
