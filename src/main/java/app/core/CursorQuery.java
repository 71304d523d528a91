package app.core;

import android.content.Context;
import android.database.Cursor;

/** A query over one of the device's content providers. */
public abstract class CursorQuery {
    final Context context;

    protected CursorQuery(Context context) {
        this.context = context;
    }

    abstract Cursor queryRawContacts(Context context);
}
