package app.core;

import java.io.IOException;

final class StringBuilderTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        StringBuilder builder = (StringBuilder) value;
        // Writes the builder's current contents as a string. A null builder passes null on.
        out.value(builder == null ? null : builder.toString());
    }
}
