/*
 * Builds two Uri constants once, when the class loads, by decoding slices of a shared byte table;
 * the two calls differ only in start offset.
 */
package app.core;

import android.net.Uri;

public final class UriConstants {
    private static final byte[] encodedBytes = {(byte) 109, (byte) -43, (byte) -51, (byte) 102, (byte) -7, (byte) 6, (byte) -1, (byte) 20, (byte) -4, (byte) -1, (byte) 63, (byte) 16, (byte) 5, (byte) -63, (byte) 11, (byte) -1, (byte) -7, (byte) 6, (byte) -1, (byte) 20, (byte) -4, (byte) -1, (byte) 63, (byte) 16, (byte) 5, (byte) -57, (byte) 5, (byte) -1};
    public static final Uri primaryUri = Uri.parse(decodeBytes(encodedBytes[6], encodedBytes[6] + 1, encodedBytes[6] + 1));
    public static final Uri secondaryUri = Uri.parse(decodeBytes(encodedBytes[14], encodedBytes[6] + 1, encodedBytes[6] + 1));

    // Rebuilds a string from the byte table, each char derived from the previous one and the next table entry
    private static String decodeBytes(int startOffset, int lengthParam, int seed) {
        byte[] table = encodedBytes;
        // The output length drops by two for each unit of lengthParam; if the result is zero or
        // less, either the allocation or the first write throws.
        int length = 13 - lengthParam * 2;
        int current = 99 + seed * 3;
        // The index goes up by one before each read, so the first table entry used is startOffset
        // + 5.
        int index = startOffset + 4;
        byte[] buffer = new byte[length];
        int last = buffer.length - 1;
        if (table == null) {
            current = last + -current + 5;
        }
        int pos = 0;
        while (true) {
            index++;
            buffer[pos] = (byte) current;
            if (pos == last) {
                break;
            }
            current = current + -table[index] + 5;
            pos++;
        }
        // A high byte of zero turns each byte into one char in the range 0–255.
        return new String(buffer, 0);
    }
}
