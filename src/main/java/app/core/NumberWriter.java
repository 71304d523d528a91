/*
 * Serializes any Number through JsonWriter's value method.
 */
package app.core;

import java.io.IOException;

final class NumberWriter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // A non-null non-Number value throws ClassCastException.
        out.value((Number) value);
    }
}
