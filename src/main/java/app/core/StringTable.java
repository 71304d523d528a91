package app.core;

import android.util.Log;

/**
 * The crash reporter's shared strings and its error log.
 */
public final class StringTable {
    static final byte[] encodedData = new byte[6];

    static String decodeString(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    public static void logError(String message, Throwable ex) {
        byte key = encodedData[5];
        Log.e(decodeString(key, key, key), message, ex);
    }
}
