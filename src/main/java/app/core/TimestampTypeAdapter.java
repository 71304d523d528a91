package app.core;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Writes a timestamp as the date adapter writes its date.
 */
final class TimestampTypeAdapter extends TypeAdapter<Timestamp> {
    private final TypeAdapter<Date> dates;

    TimestampTypeAdapter(TimestampTypeAdapterFactory factory, TypeAdapter<Date> dates) {
        this.dates = dates;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        dates.write(out, value);
    }
}
