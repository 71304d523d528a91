package app.core;

import java.io.IOException;

/**
 * A Class has no JSON form: writing one fails, and null is written as null.
 */
final class ClassTypeAdapter extends TypeAdapter<Class> {
    @Override
    public void write(JsonWriter out, Class value) throws IOException {
        if (value == null) out.nullValue();
        else throw new UnsupportedOperationException("Class " + value.getName());
    }
}
