package app.core;

import java.io.IOException;

final class BooleanTypeAdapter extends TypeAdapter {
    @Override
    public final void write (JsonWriter out, Object bool) throws IOException {
        Boolean bool2 = (Boolean) bool;
        // A null Boolean becomes JSON null.
        if (bool2 == null) {
            out.nullValue();
            return;
        }
        boolean boolValue = bool2;
        // A pending property name must be written first, or the value would appear without its
        // key.
        if (out.deferredName != null) {
            out.beforeName();
            out.string(out.deferredName);
            out.deferredName = null;
        }
        out.beforeValue(false);
        out.out.write(boolValue ? JsonWriter.decodeString(JsonWriter.encodedTable[94] - 1, 229, JsonWriter.encodedTable[116]) : JsonWriter.decodeString(JsonWriter.encodedTable[26], 44, 57));
    }
}
