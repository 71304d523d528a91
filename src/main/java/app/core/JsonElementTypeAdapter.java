package app.core;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a JsonElement tree depth-first. Arrays and objects recurse through writeElement.
 */
final class JsonElementTypeAdapter extends TypeAdapter {
    private static final byte[] encodedStrings = {0, -128, 97, 77, 91, 43, 5, -10, -9, 9, -72, 76, -85, 86, -6, -10, 10, -16, -70};

    @Override
    public final void write (JsonWriter out, Object value) throws IOException {
        writeElement(out, (JsonElement) value);
    }

    private void writeElement(JsonWriter out, JsonElement value) throws IOException {
        // Java null and JsonNull both become JSON null.
        if (value == null || (value instanceof JsonNull)) {
            out.nullValue();
        } else if (value instanceof JsonPrimitive) {
            if (value instanceof JsonPrimitive) {
                Object primitive = ((JsonPrimitive) value).value;
                if (primitive instanceof Number) out.value((Number) primitive);
                else if (primitive instanceof Boolean) new BooleanTypeAdapter().write(out, primitive);
                else out.value((String) primitive);
                return;
            }
            throw new IllegalStateException(JsonElement.decode(-JsonElement.ENCODED[6], JsonElement.ENCODED[19], JsonElement.ENCODED[19] - 1));
        } else if (value instanceof JsonArray) {
            out.beginArray();
            if (value instanceof JsonArray) {
                Iterator<JsonElement> it = ((JsonArray) value).iterator();
                while (it.hasNext()) {
                    writeElement(out, it.next());
                }
                // Passing both scopes lets one call close empty and filled arrays alike.
                out.closeScope(JsonToken.EMPTY_ARRAY, JsonToken.NONEMPTY_ARRAY, "]");
                return;
            }
            throw new IllegalStateException(JsonElement.decode(JsonElement.ENCODED[24], JsonElement.ENCODED[19], JsonElement.ENCODED[69]));
        } else if (value instanceof JsonObject) {
            out.beginObject();
            if (value instanceof JsonObject) {
                // Members are written in the map's iteration order.
                for (Map.Entry<String, JsonElement> member : ((JsonObject) value).members.entrySet()) {
                    out.name(member.getKey());
                    writeElement(out, member.getValue());
                }
                out.closeScope(JsonToken.EMPTY_OBJECT, JsonToken.NONEMPTY_OBJECT, "}");
                return;
            }
            throw new IllegalStateException(JsonElement.decode(JsonElement.ENCODED[19] - 1, JsonElement.ENCODED[19] - 1, JsonElement.ENCODED[19] + 4) + value);
        } else {
            // Any other JsonElement subtype is rejected, with its class appended to the message.
            throw new IllegalArgumentException(decodeString(encodedStrings[0], encodedStrings[0], encodedStrings[0]) + value.getClass());
        }
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(int skip, int decodeSeed, int seed) {
        int pos = (seed * 3) + 5;
        int current = 67 - (skip * 4);
        seed = 15 - (decodeSeed * 3);
        decodeSeed = 0;
        byte[] encodedString = encodedStrings;
        // Output length is 15 - decodeSeed * 3, so 0 gives 15 bytes. Table reads start at seed * 3
        // + 5.
        byte[] dest = new byte[seed];
        int end = dest.length - 1;
        if (encodedString == null) {
            current = end + pos++ + 1;
        }
        while (true) {
            dest[decodeSeed] = (byte) current;
            if (decodeSeed == end) {
                return new String(dest, 0);
            }
            byte currByte = encodedString[pos];
            decodeSeed++;
            pos++;
            current = (current + currByte) + 1;
        }
    }
}
