/*
 * Stores app entries (package name, state, version code, optional date and enabled flag) and timed
 * records in a local SQLite database, and turns rows into AppRecord and TimedRecord objects. Table
 * names, column names, selections and SQL statements are rebuilt at runtime by decode from the
 * encodedData byte table, and many of its arguments depend on the mutable seed. The public db
 * field must be assigned before any query, update or close call. SQLiteOpenHelper calls onCreate
 * or onUpgrade to reach schema version 5. getEntries deletes entries whose package no longer
 * resolves, and updateEntry hands unsaved entries to insertEntry.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppDatabase extends SQLiteOpenHelper {
    /**
     * Handle used by every query, insert, update and delete here; nothing in this class assigns
     * it, so it must be set before those methods or close are called.
     */
    public SQLiteDatabase db;
    public boolean ready;

    private final String separator;
    private Context context;

    public AppDatabase(Context context) {
        // Version 5 is what SQLiteOpenHelper compares with the stored version to pick onCreate or
        // onUpgrade; the decoded name has 171 - 160 = 11 characters.
        super(context, decode(50, 707, 160), null, 5);
        this.separator = "_<>_";
        this.ready = false;
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each statement is built by decode at call time, so a different seed would produce
        // different SQL.
        sqLiteDatabase.execSQL(decode(-encodedData[457], seed | 529, encodedData[22]));
        sqLiteDatabase.execSQL(decode(-encodedData[457], -encodedData[457] | 221, encodedData[121]));
        sqLiteDatabase.execSQL(decode(-encodedData[457], seed | 769, encodedData[346]));
        sqLiteDatabase.execSQL(decode(-encodedData[457], encodedData[20], -encodedData[526]));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The version blocks are not exclusive, so migrations chain: an old version of 1 runs all
        // four blocks in order, while an old version of 3 runs only the last two.
        if (oldVersion == 1) {
            sqLiteDatabase.execSQL(decode(encodedData[12], seed | 468, 135));
            // Calls onCreate so that a version-1 database gets the full set of creation statements
            // before the later blocks run.
            onCreate(sqLiteDatabase);
        }

        if (oldVersion <= 2) {
            sqLiteDatabase.execSQL(decode(encodedData[12], encodedData[12] | 152, (encodedData[12] | 152) & 992));
            // These three statements use the same decode arguments as the first, third and fourth
            // statements in onCreate, so they rebuild identical SQL.
            sqLiteDatabase.execSQL(decode(-encodedData[457], seed | 529, encodedData[22]));
            sqLiteDatabase.execSQL(decode(-encodedData[457], seed | 769, encodedData[346]));
            sqLiteDatabase.execSQL(decode(-encodedData[457], encodedData[20], -encodedData[526]));
        }

        if (oldVersion <= 3) {
            sqLiteDatabase.execSQL(decode(encodedData[22], encodedData[22] | 417, seed | 103));
        }

        if (oldVersion <= 4) {
            sqLiteDatabase.execSQL(decode(encodedData[22], encodedData[22] | 723, 116));
        }
    }

    @Override
    public final synchronized void close() {
        // Closes the handle held in db before the helper releases its own reference.
        db.close();
        super.close();
    }

    public final ArrayList getEntries() {
        ArrayList entries = new ArrayList();
        // Columns are read by position below: 0 id, 1 package name, 2 state value, 3 version code,
        // 4 date in milliseconds, 5 enabled flag.
        Cursor query = db.query(
                decode(seed << 2, seed | 196, 151),
                new String[]{
                        decode(seed | 22, seed | 245, (seed | 245) & 938),
                        decode(seed | 39, 131, 164),
                        decode(50, 532, 165),
                        decode(-encodedData[457], -encodedData[457] | 477, (-encodedData[457] | 477) & 678),
                        decode(-encodedData[426], seed | 401, 162),
                        decode(52, 197, 163),
                },
                null, null, null, null, null
        );

        try {
            if (query.moveToFirst()) {
                do {
                    String packageName = query.getString(1);
                    ApplicationInfo applicationInfo = ResourceLookup.findApplicationInfo(context, packageName);
                    // Row is kept only if the package still resolves; otherwise it is deleted from
                    // the table during the scan, so a call can shrink the table.
                    if (applicationInfo != null) {
                        entries.add(new AppRecord(
                                query.getInt(0),
                                packageName,
                                ScanState.fromValue(query.getInt(2)),
                                applicationInfo,
                                ResourceLookup.getAppLabel(context, applicationInfo),
                                query.getInt(3),
                                query.isNull(4) ? null : new Date(query.getLong(4)),
                                !query.isNull(5) && query.getInt(5) == 1
                        ));
                    } else {
                        removeEntryById(query.getInt(0));
                    }
                } while (query.moveToNext());
            }
        } finally {
            query.close();
        }

        return entries;
    }

    public final void updateEntry(AppRecord entry) {
        // An id of -1 marks an entry that has never been stored, so it is inserted instead, and
        // insertEntry writes the new row id back into it.
        if (entry.id == -1) {
            insertEntry(entry);
            return;
        }
        // The package name is not written on update; only state, version code, date and enabled
        // flag change, matched by the row id.
        ContentValues values = new ContentValues();
        values.put(
                decode(50, 532, 165),
                entry.state.value
        );
        values.put(
                decode(-encodedData[457], -encodedData[457] | 477, (-encodedData[457] | 477) & 678),
                entry.versionCode
        );
        values.put(
                decode(-encodedData[426], seed | 401, 162),
                entry.date == null ? null : entry.date.getTime()
        );
        values.put(
                decode(52, 197, 163),
                entry.enabled ? 1 : 0
        );
        db.update(
                decode(seed << 2, seed | 196, 151),
                values,
                decode(seed | 22, seed | 518, 164),
                new String[]{
                        String.valueOf(entry.id)
                }
        );
    }

    /**
     * Returns true as soon as the query yields at least one row matching text; the row's contents
     * are never read.
     */
    public final boolean hasEntry(String text) {
        String table = decode(51, seed | 129, seed | 144);
        String[] columns = new String[]{
                decode(seed | 22, seed | 245, (seed | 245) & 938),
        };
        String selection = decode(seed | 39, 515, 162);
        String[] selectionArgs = new String[]{
                text
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(
                table,
                columns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy
        );
        boolean hasEntry = false;
        try {
            if (cursor.moveToFirst()) {
                hasEntry = true;
            }
        } finally {
            // The cursor is closed in finally so it is released even if moveToFirst throws.
            cursor.close();
        }
        return hasEntry;
    }

    public final boolean removeEntry(String name) {
        String table = decode(seed << 2, (seed << 2) | 195, seed | 144);
        String whereClause = decode(seed | 39, 515, 162);
        String[] whereArgs = new String[]{
                name
        };
        // Returns true only when at least one row was deleted; no match gives false.
        return db.delete(table, whereClause, whereArgs) > 0;
    }

    /**
     * Reads every row of the records table in query order through readRecord; an empty table gives
     * an empty list.
     */
    public final ArrayList getRecords() {
        ArrayList recordList = new ArrayList();
        String table = decode(seed << 2, (seed << 2) | 195, seed | 144);
        String[] columns = new String[]{
                decode(seed | 22, seed | 245, (seed | 245) & 938),
                decode(seed | 39, 131, 164),
                decode(51, seed | 515, 167),
                decode(encodedData[454], seed | 709, 164),
                decode(51, 245, 162)
        };
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(
                table,
                columns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy
        );

        try {
            if (cursor.moveToFirst()) {
                do {
                    TimedRecord record = readRecord(cursor);
                    recordList.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return recordList;
    }

    /**
     * Deletes the row whose id column equals id in the entries table that getEntries and
     * insertEntry use.
     */
    final void removeEntryById(long id) {
        db.delete(
                decode(seed << 2, seed | 196, 151),
                decode(seed | 22, seed | 22 | 193, 166),
                new String[]{
                        Long.toString(id)
                }
        );
    }

    private void insertEntry(AppRecord record) {
        ContentValues values = new ContentValues();
        values.put(
                decode(seed | 39, 131, 164),
                record.packageName
        );
        values.put(
                decode(50, 532, 165),
                record.state.value
        );
        values.put(
                decode(-encodedData[457], -encodedData[457] | 477, (-encodedData[457] | 477) & 678),
                record.versionCode
        );
        values.put(
                decode(-encodedData[426], seed | 401, 162),
                record.date == null ? null : record.date.getTime()
        );
        values.put(
                decode(52, 197, 163),
                record.enabled ? 1 : 0
        );
        // SQLiteDatabase.insert returns -1 when the insert fails, so the id then stays -1 and the
        // next updateEntry will try to insert again.
        record.id = db.insert(
                decode(seed << 2, seed | 196, 151),
                null,
                values
        );
    }

    /**
     * Turns a separator-joined string into a JSON array string, for example "a_<>_b" becomes
     * ["a","b"]; null and strings without the separator are returned unchanged.
     */
    private static String toJsonArray(String data) {
        if (data != null && data.contains("_<>_")) {
            String separator = "_<>_";
            // String.split drops trailing empty pieces, so "a_<>_" yields a one-element array
            // ["a"].
            String[] list = data.split(separator);
            JSONArray jArray = new JSONArray();
            try {
                for (int i = 0; i < list.length; i++) {
                    jArray.put(i, list[i]);
                }
            } catch (JSONException e) {
                // On a JSONException the stack trace is printed and the partly filled array is
                // still returned.
                e.printStackTrace();
            }
            return jArray.toString();
        } else {
            return data;
        }
    }

    /**
     * Expects the five columns in the order used by getRecords and findRecord: id, name, an int,
     * the separator-joined text and a millisecond time.
     */
    private static TimedRecord readRecord(Cursor cursor) {
        return new TimedRecord(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.isNull(2) ? 1 : cursor.getInt(2),
                toJsonArray(cursor.getString(3)),
                new Date(cursor.getLong(4))
        );
    }

    /**
     * Returns the first row whose selection matches s, or null when nothing matches.
     */
    final TimedRecord findRecord(String s) {
        TimedRecord record = null;
        Cursor cursor = db.query(
                decode(seed << 2, (seed << 2) | 195, seed | 144),
                new String[]{
                        decode(seed | 22, seed | 245, (seed | 245) & 938),
                        decode(seed | 39, 131, 164),
                        decode(51, seed | 515, 167),
                        decode(encodedData[454], seed | 709, 164),
                        decode(51, 245, 162)
                },
                decode(seed | 39, 515, 162),
                new String[]{
                        s
                },
                null, null, null
        );

        try {
            if (cursor.moveToFirst()) {
                // Only the first matching row is used; any further matches are ignored.
                record = readRecord(cursor);
            }
        } finally {
            cursor.close();
        }

        String table = decode(seed << 2, (seed << 2) | 195, seed | 144);
        String[] columns = new String[]{
                decode(seed | 22, seed | 245, (seed | 245) & 938),
                decode(seed | 39, 131, 164),
                decode(51, seed | 515, 167),
                decode(encodedData[454], seed | 709, 164),
                decode(51, 245, 162)
        };
        Cursor cursorRecord = db.query(
                table,
                columns,
                null,
                null,
                null,
                null,
                null
        );

        try {
            // Reads every row of the table; the results are not kept
            if (cursorRecord.moveToFirst()) {
                readRecord(cursorRecord);
            }

            while (cursorRecord.moveToNext()) {
                readRecord(cursorRecord);
            }
        } finally {
            cursorRecord.close();
        }

        return record;
    }

    // Rebuilds a string from encodedData: each char is the previous one plus the next delta minus 2,
    // and the result is (171 - lengthKey) chars long
    public static String decode(int start, int index, int lengthKey) {
        byte[] data = encodedData;
        // lengthKey must be at most 170 so the length is positive; 171 would give an empty array,
        // and out[0] would then throw.
        int length = 171 - lengthKey;
        int pos = -1;
        int current = start + 65;
        int dataIndex = index + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            current = last + dataIndex - 2;
        }
        while (true) {
            pos++;
            // Each value is cut to a byte, so only its low 8 bits survive.
            out[pos] = (byte) current;
            dataIndex++;
            if (pos == last) {
                // With hibyte 0, each byte becomes the char with that unsigned value, so negative
                // bytes map to chars 128 to 255.
                return new String(out, 0);
            }
            current = current + data[dataIndex] - 2;
        }
    }

    /**
     * Public and mutable; it feeds the arguments of most decode calls, so changing it changes
     * every string those calls produce, including table and column names.
     */
    public static int seed = 8;
    /**
     * Delta table read by decode. Some of its entries are also used directly as decode arguments,
     * so editing any byte can change several decoded strings at once.
     */
    static final byte[] encodedData = new byte[]{92, -106, 29, -77, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, 3, -10, 12, -11, -2, 21, 1, -73, 57, 12, -3, -66, 75, 7, 8, -13, 4, 0, 15, -80, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22, -87, 67, 22, 1, -3, -4, 7, -9, 17, -11, 10, -6, 11, 8, -70, -10, 82, -13, 4, 10, -8, 8, 0, -67, 86, -13, 21, -2, -70, -10, 86, 7, -7, -9, -67, 75, 7, 8, -13, 4, 0, 15, -68, -10, 70, 3, 17, -17, 10, 5, 9, -81, 86, -13, 21, -2, -70, -10, 86, -9, 6, -6, 16, 3, -17, 14, 5, -78, 75, 7, 8, -13, 4, 0, 15, -71, 20, -13, 4, 10, -8, 8, 0, 0, 5, 0, 3, -13, 1, -1, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, 16, -1, 3, -46, 54, -17, 3, 12, -5, -35, 43, -1, -36, 39, 21, -13, 12, 3, 1, -49, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, -4, 3, 12, 3, -3, 5, 9, -3, -2, 5, -12, 5, 3, 1, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, 5, 6, -14, 18, -14, 12, -3, -37, 4, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, 3, -10, 12, -11, -2, 21, 1, -9, 6, -6, 16, 3, -17, 14, 5, 12, -3, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, 5, 6, -14, 18, -14, -59, 57, 12, -3, -66, 75, 7, 8, -13, 4, 0, 15, -80, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22, -87, 67, 22, 1, -3, -4, 7, -9, 17, -11, 10, -6, 11, 8, -70, -10, 82, -13, 4, 10, -8, 8, 0, -67, 86, -13, 21, -2, -70, -10, 85, 3, -17, 21, 3, 0, -81, 75, 7, 8, -13, 4, 0, 15, -68, -10, 69, 14, 8, -5, 8, -82, 75, 7, 8, -13, 4, 0, 15, -68, -10, 83, 6, -14, 18, -14, 17, -9, 6, -6, -67, 75, 7, 8, -13, 4, 0, 15, -68, -10, 87, -3, -2, 5, -12, 5, 3, 1, -66, 75, 7, 8, -13, 4, 0, 15, -71, 20, 6, -14, 18, -14, 17, -9, 6, -6, 13, 10, -13, 15, -48, 54, -17, 3, 12, -5, -35, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, 5, 6, -14, 18, -14, -67, 35, 5, 2, -34, 37, 14, -1, 11, -6, 3, -44, 87, -3, -2, 5, -12, 5, 3, 1, -66, 75, 7, 8, -13, 4, 0, 15, 16, -1, 3, -46, 54, -17, 3, 12, -5, -35, 43, -1, -36, 39, 21, -13, 12, 3, 1, -49, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, 14, 8, -5, 8, -13, 4, 10, -8, 8, 0, -38, 4, 7, -7, -9, 12, -3, -66, 31, -27, 33, 3, -17, 21, 3, 0, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -14, 0, 15, -4, 3, 12, 3, -3, 5, 9, -79, 57, 12, -3, -66, 75, 7, 8, -13, 4, 0, 15, -80, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22, -87, 67, 22, 1, -3, -4, 7, -9, 17, -11, 10, -6, 11, 8, -70, -10, 82, -13, 4, 10, -8, 8, 0, -67, 86, -13, 21, -2, -70, -10, 85, 3, -17, 21, 3, 0, -81, 75, 7, 8, -13, 4, 0, 15, -68, -10, 70, 3, 17, -17, 10, 5, 9, -81, 86, -13, 21, -2, -70, -10, 72, 5, 11, 3, 3, 1, -14, 0, 15, -76, 75, 7, 8, -13, 4, 0, 15, -68, -10, 78, -9, 20, 3, 1, -14, 0, 15, -76, 75, 7, 8, -13, 4, 0, 15, -68, -10, 69, 14, 8, -5, 8, -82, 75, 7, 8, -13, 4, 0, 15, -71, 20, -12, 0, 20, -1, -7, 13, 7, -73, 56, 0, 3, 17, -17, 10, 5, 9, 13, 10, -13, 15, -48, 54, -17, 3, 12, -5, -35, 67, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, 3, -10, 12, -11, -2, 21, 1, -81, 35, 5, 2, -34, 37, 14, -1, 11, -6, 3, -44, 86, 7, -7, -9, -67, 75, 7, 8, -13, 4, 0, 15, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 86, 0, 5, 0, 3, -13, 1, -1, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, 7, -73, 57, 12, -3, -66, 75, 7, 8, -13, 4, 0, 15, -80, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22, -87, 67, 22, 1, -3, -4, 7, -9, 17, -11, 10, -6, 11, 8, -70, -10, 82, -13, 4, 10, -8, 8, 0, -67, 86, -13, 21, -2, -73, 20};
}
