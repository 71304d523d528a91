package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

final class AtomicBooleanTypeAdapter extends TypeAdapter<AtomicBoolean> {
    @Override
    public void write(JsonWriter out, AtomicBoolean value) throws IOException {
        new BooleanTypeAdapter().write(out, value == null ? null : Boolean.valueOf(value.get()));
    }
}
