package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicIntegerArray;

final class AtomicIntegerArrayTypeAdapter extends TypeAdapter<AtomicIntegerArray> {
    @Override
    public void write(JsonWriter out, AtomicIntegerArray value) throws IOException {
        out.beginArray();
        for (int i = 0; i < value.length(); i++) out.value(value.get(i));
        out.closeScope(JsonToken.EMPTY_ARRAY, JsonToken.NONEMPTY_ARRAY, "]");
    }
}
