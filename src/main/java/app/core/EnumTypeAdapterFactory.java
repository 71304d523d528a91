package app.core;

/**
 * Gives an enum type its adapter, which writes each constant by its JSON name.
 */
final class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class raw = type.rawClass;
        if (!Enum.class.isAssignableFrom(raw) || raw == Enum.class) return null;
        if (!raw.isEnum()) raw = raw.getSuperclass();
        return new AdapterRegistry.EnumAdapter(raw);
    }
}
