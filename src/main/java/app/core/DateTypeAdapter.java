/*
 * Serializes Date values to JSON as text in a medium date-time style with US locale, or as JSON
 * null. Writes go through a synchronized method because a DateFormat instance keeps internal state
 * and is not safe for concurrent use.
 */
package app.core;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeAdapter {
    public static final DateTypeFactory FACTORY = new DateTypeFactory();

    private final DateFormat formatDateTime;
    private final DateFormat isoDateTime;
    private final SimpleDateFormat isoFormat;
    public DateTypeAdapter() {
        // Formats in the JVM default time zone with US month names, such as a medium date followed
        // by a medium time.
        this.formatDateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
        this.isoDateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        this.isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        this.isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        this.writeDate(out, (Date) value);
    }

    /**
     * Synchronized on the adapter, so concurrent writes share one formatter one at a time.
     */
    private synchronized void writeDate(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(this.formatDateTime.format(value));
        }
    }
}
