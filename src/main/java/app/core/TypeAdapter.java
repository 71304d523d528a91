package app.core;

import java.io.IOException;

/**
 * Writes values of one type as JSON.
 */
public abstract class TypeAdapter<T> {
    public abstract void write(JsonWriter out, T value) throws IOException;
}
