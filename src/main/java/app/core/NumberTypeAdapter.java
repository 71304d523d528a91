package app.core;

import java.io.IOException;

/**
 * Writes a number as it is; the base of the number adapters.
 */
class NumberTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number) value);
    }
}
