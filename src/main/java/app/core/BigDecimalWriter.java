/*
 * Serializes BigDecimal values through JsonWriter's value method.
 */
package app.core;

import java.io.IOException;
import java.math.BigDecimal;

final class BigDecimalWriter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // A non-null value that is not a BigDecimal throws ClassCastException.
        out.value((BigDecimal) value);
    }
}
