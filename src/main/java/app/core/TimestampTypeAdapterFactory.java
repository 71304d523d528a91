package app.core;

import java.sql.Timestamp;
import java.util.Date;

final class TimestampTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact Timestamp class matches. Subclasses and every other type get null.
        if (type.rawClass != Timestamp.class) {
            return null;
        }

        TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(new TypeToken<Date>(Date.class));
        //noinspection unchecked
        return (TypeAdapter<T>) new TimestampTypeAdapter(this, dateTypeAdapter);
    }
}
