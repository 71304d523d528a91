/*
 * Holds static path strings and state flags that are filled once in the static initializer. Each
 * string comes from decodeString, which rebuilds it by walking a shared byte table as running
 * deltas. Its three arguments, most of them read from that same table, choose the start value, the
 * start position and the length. Most path fields get the same argument triple and so hold equal
 * text. filesPath, configPath and logPath each use a different triple. The remaining fields start
 * empty, null, zero or false.
 */
package app.core;

import java.util.ArrayList;

public final class AppPaths {
    private static final byte[] encodedBytes = new byte[]{59, (byte) 45, (byte) -13, (byte) 88, 12, (byte) 0, (byte) -4, (byte) 3, (byte) -57, (byte) -11, (byte) 0, (byte) 69, (byte) -11, (byte) -6, (byte) 8, (byte) 8, (byte) -65, (byte) -4, (byte) 52, (byte) 19, (byte) -14, (byte) 12, (byte) -14, (byte) 9, (byte) 5, (byte) -14, (byte) -55, (byte) 53, (byte) 12, (byte) -2, (byte) -62, (byte) 50, (byte) 15, (byte) -7, (byte) -58, (byte) 69, (byte) -11, (byte) -6, (byte) 8, (byte) 8, (byte) -68, (byte) 12, (byte) 0, (byte) -4, (byte) 3, (byte) -57, (byte) -11, (byte) 0, (byte) 51, (byte) 19, (byte) -14, (byte) 12, (byte) -14, (byte) 9, (byte) 5, (byte) -14, (byte) -55, (byte) 51, (byte) 15, (byte) 0, (byte) 3, (byte) -3, (byte) -1, (byte) 5, (byte) -70, (byte) 53, (byte) 12, (byte) -2, (byte) -62, (byte) 50, (byte) 15, (byte) -7, (byte) -58, (byte) 54, (byte) 13, (byte) 0, (byte) -3, (byte) 3, (byte) 1, (byte) 51, (byte) -14, (byte) -20, (byte) 18, (byte) 9, (byte) 5, (byte) -14, (byte) -29, (byte) 25, (byte) 13, (byte) -10, (byte) 8, (byte) -7, (byte) 13, (byte) -7, (byte) -3, (byte) 3, (byte) 1, (byte) 8, (byte) -9};
    private static int seed = 169;
    protected static String rootPath = null;
    protected static String basePath;
    protected static String dataPath;
    protected static String cachePath;
    protected static String filesPath;
    protected static String configPath;
    protected static String logPath;
    protected static String tempPath;
    protected static String backupPath;
    protected static String exportPath;
    protected static String importPath;
    protected static boolean initialized;
    protected static String downloadPath;
    protected static String currentPath;
    protected static ArrayList<String> pathList;
    protected static long lastUpdate;
    protected static String[] extraPaths;
    protected static String selectedPath;
    protected static String defaultPath;

    static {
        basePath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        dataPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        cachePath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        // seed & 0x70 is 32, because 169 is 0xA9, so filesPath is built with 32 + 7 = 39
        // characters.
        filesPath = decodeString(36, encodedBytes[74], seed & 0x70);
        configPath = decodeString(encodedBytes[62], encodedBytes[74], encodedBytes[74] | 0x12);
        logPath = decodeString(74, encodedBytes[48], encodedBytes[14]);
        tempPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        backupPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        exportPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        importPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        initialized = false;
        downloadPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
        currentPath = "";
        // A capacity of 16 only pre-sizes the list, which still starts empty.
        pathList = new ArrayList<>(16);
        lastUpdate = 0L;
        // All six entries use the same triple as basePath, so each holds the same text as
        // basePath.
        extraPaths = new String[]{
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]),
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]),
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]),
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]),
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]),
                decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5])};
        selectedPath = null;
        defaultPath = decodeString(encodedBytes[3], encodedBytes[5], encodedBytes[5]);
    }

    // Rebuilds a string by summing the byte table's deltas from the given start.
    private static String decodeString(int encodedLength, int key, int keyOffset) {
        // The first output value is 117 minus key, so a key of 10 would start at 107.
        int keyValue = 117 - key;
        int bufferIndex = 0;
        // position is increased before each read, so the first delta used comes from index
        // encodedLength + 5.
        int position = encodedLength + 4;
        byte[] bytes = encodedBytes;
        // The result length is keyOffset + 7, so a keyOffset of 0 gives 7 characters.
        int targetLength = keyOffset + 7;
        byte[] buffer = new byte[targetLength];
        if (bytes == null) {
            keyValue = position + keyValue;
        }
        while (true) {
            // Each value is stored before the next delta is added, so an n-character result uses n
            // - 1 deltas.
            buffer[bufferIndex++] = (byte) keyValue;
            position++;
            if (bufferIndex == targetLength) {
                // The hibyte constructor makes each char from the byte with a high byte of 0, so
                // negative bytes become codes 128 to 255.
                return new String(buffer, 0);
            }
            keyValue += bytes[position];
        }
    }
    protected static int level = 2;
    protected static int sizeA = 2;
    protected static int sizeB = 2;
}
