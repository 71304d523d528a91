package app.core;

import java.util.Date;

/**
 * A stored threat report that is not tied to an installed app.
 */
final class TimedRecord extends ItemList {
    final long id;
    final int code;

    TimedRecord(long id, String key, int code, String itemsJson, Date date) {
        super(key, itemsJson, date);
        this.id = id;
        this.code = code;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void refresh() {
    }
}
