package app.core;

/**
 * Gives one adapter for the Calendar class and its Gregorian subclass.
 */
final class CalendarTypeAdapterFactory implements TypeAdapterFactory {
    private final Class base;
    private final Class sub;
    private final TypeAdapter adapter;

    CalendarTypeAdapterFactory(Class base, Class sub, TypeAdapter adapter) {
        this.base = base;
        this.sub = sub;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.rawClass == base || type.rawClass == sub ? adapter : null;
    }
}
