package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the campaign parameters of one hit. Its key table is not in the tree; the table has
 * the length its callers index.
 */
final class ParamBuilder {
    static final byte[] keyBytes = new byte[109];
    static int seed;
    final Map<String, String> params = new HashMap<String, String>();

    void put(String key, String value) {
        if (key != null) params.put(key, value);
    }

    static String decodeString(int a, int b, int c) {
        return a + "." + b + "." + c;
    }
}
