package app.core;

import java.io.IOException;

final class BooleanTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Boolean bool = (Boolean) value;
        // A null Boolean becomes JSON null.
        if (bool == null) {
            out.nullValue();
            return;
        }
        // A pending property name must be written first, or the value would appear without its
        // key.
        if (out.deferredName != null) {
            out.beforeName();
            out.string(out.deferredName);
            out.deferredName = null;
        }
        out.beforeValue(false);
        out.out.write(bool ? JsonWriter.decodeString(JsonWriter.encodedTable[94] - 1, 229, JsonWriter.encodedTable[116]) : JsonWriter.decodeString(JsonWriter.encodedTable[26], 44, 57));
    }
}
