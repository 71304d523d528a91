package app.core;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Writes a time of day as its text.
 */
final class TimeTypeAdapter extends TypeAdapter<Time> {
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
