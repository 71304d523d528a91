package app.core;

import java.io.IOException;
import java.util.UUID;

final class UuidTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        UUID uuid = (UUID) value;
        // A null UUID passes null on. Otherwise the 36-character hyphenated form is written.
        out.value(uuid == null ? null : uuid.toString());
    }
}
