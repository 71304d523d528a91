package app.core;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * A value that is not a BigDecimal throws ClassCastException.
 */
final class BigDecimalWriter extends ValueWriter {

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        out.value((BigDecimal) value);
    }
}
