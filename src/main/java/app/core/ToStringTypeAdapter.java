package app.core;

import java.io.IOException;

/**
 * Writes a value as the JSON string of its text; the base of the string-like adapters.
 */
class ToStringTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        out.value(value == null ? null : value.toString());
    }
}
