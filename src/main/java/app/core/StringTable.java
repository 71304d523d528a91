package app.core;

import android.os.Build;
import android.util.Log;

/**
 * The crash reporter's shared strings and its error log.
 */
public final class StringTable {
    static final byte[] encodedData = new byte[6];
    /** When this process started, in ms. */
    static long counter = System.currentTimeMillis();
    /** The device a crash report describes: its Android release, model, maker and brand. */
    static String level = Build.VERSION.RELEASE;
    static String sizeA = Build.MODEL;
    static String sizeB = Build.MANUFACTURER;
    static String nameList = Build.BRAND;

    static String decodeString(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    public static void logError(String message, Throwable ex) {
        byte key = encodedData[5];
        Log.e(decodeString(key, key, key), message, ex);
    }
}
