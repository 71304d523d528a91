package app.core;

/**
 * The crash reporter's facade for handled exceptions.
 */
public final class Analytics {
    public static void trackException(Throwable error) {
        StringTable.logError(String.valueOf(error), error);
    }
}
