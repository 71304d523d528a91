package app.core;

import java.io.IOException;

/**
 * A value that is not a Number throws ClassCastException.
 */
final class NumberWriter extends ValueWriter {

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        out.value((Number) value);
    }
}
