package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

final class AtomicIntegerTypeAdapter extends TypeAdapter<AtomicInteger> {
    @Override
    public void write(JsonWriter out, AtomicInteger value) throws IOException {
        out.value(value == null ? null : Integer.valueOf(value.get()));
    }
}
