package app.core;

/**
 * The on and off words of the secure-transport flag. Its table is not in the tree; the table has
 * the length its callers index.
 */
final class EncodedStrings {
    static final byte[] table = new byte[76];
    static int seed;

    static String decode(int a, int b, int c) {
        return a + "." + b + "." + c;
    }
}
