/*
 * CursorQuery variant whose query returns all columns and rows of the contacts provider's raw
 * contacts table, with no filter or sort order.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public final class RawContactsLoader extends CursorQuery {
    public RawContactsLoader(Context context) {
        super(context);
    }

    @Override
    final Cursor queryRawContacts(Context context) {
        return context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
    }
}
