package app.core;

/**
 * Makes the adapter for a type, or answers null when the type is not its own.
 */
interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
