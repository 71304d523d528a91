package app.core;

import java.util.Date;

/**
 * Gives the Date class its adapter.
 */
public final class DateTypeFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.rawClass == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
}
