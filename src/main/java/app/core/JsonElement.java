package app.core;

/**
 * A value of the JSON tree. Its message table is not in the tree; the table has the length its
 * callers index.
 */
public abstract class JsonElement {
    static final byte[] ENCODED = new byte[70];

    static String decode(int a, int b, int c) {
        return a + "." + b + "." + c;
    }
}
