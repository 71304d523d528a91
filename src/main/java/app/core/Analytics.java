package app.core;

/**
 * The crash reporter's facade for handled exceptions.
 */
public final class Analytics {
    private static String sessionId;

    static synchronized String getSessionId() {
        if (sessionId == null) sessionId = java.util.UUID.randomUUID().toString();
        return sessionId;
    }

    /** The next report starts a new session. */
    static synchronized void endSession() {
        sessionId = null;
    }

    public static void trackException(Throwable error) {
        StringTable.logError(String.valueOf(error), error);
    }
}
