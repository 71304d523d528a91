package app.core;

/**
 * The state of an app in the scan: how the scanner found it, and the verdict on it.
 */
public enum ScanState {
    NEW, UPDATED, UNCHECKED, CLEAN, THREAT, PENDING, MALWARE, SUSPICIOUS, ERROR, NO_RESPONSE;

    public final int value = ordinal();

    public static ScanState fromValue(int value) {
        ScanState[] states = values();
        return value >= 0 && value < states.length ? states[value] : UNCHECKED;
    }
}
