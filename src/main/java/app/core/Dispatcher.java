package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The analytics copy's local hit store: hits wait in SQLite until a dispatch sends them through
 * the HTTP sender. It tells its listener when it turns empty or not.
 */
final class Dispatcher extends SQLiteOpenHelper {
    private final UidProvider listener;
    private final HitSender sender;

    Dispatcher(UidProvider listener, Context context) {
        super(context, "analytics_hits.db", null, 1);
        this.listener = listener;
        this.sender = new HttpHitSender(new DefaultHttpClient(), context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hits (hit_id INTEGER PRIMARY KEY AUTOINCREMENT, hit_string TEXT NOT NULL,"
                + " hit_time INTEGER NOT NULL, hit_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one hit: its parameters as a query string, its time and its scheme. */
    synchronized void dispatch(HashMap params, long time, String scheme, ArrayList commands) {
        StringBuilder payload = new StringBuilder();
        for (Map.Entry entry : (Iterable<Map.Entry>) params.entrySet()) {
            if (payload.length() > 0) payload.append('&');
            payload.append(Uri.encode(String.valueOf(entry.getKey()))).append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
        }
        ContentValues values = new ContentValues();
        values.put("hit_string", payload.toString());
        values.put("hit_time", time);
        values.put("hit_url", scheme);
        getWritableDatabase().insert("hits", null, values);
        listener.reportStoreIsEmpty(false);
    }

    /** Sends the oldest stored hits, 40 at most, and removes those the sender handled. */
    synchronized void flush() {
        if (!sender.isNetworkAvailable()) return;
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Hit> hits = new ArrayList<Hit>();
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = db.query("hits", new String[]{"hit_id", "hit_string", "hit_time", "hit_url"},
                null, null, null, null, "hit_id", "40");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                hits.add(new Hit(cursor.getString(1), cursor.getLong(2), cursor.getLong(0), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        int sent = hits.isEmpty() ? 0 : sender.sendHits(hits);
        for (int i = 0; i < sent; i++) {
            db.delete("hits", "hit_id = ?", new String[]{String.valueOf(ids.get(i))});
        }
        if (DatabaseUtils.queryNumEntries(db, "hits") == 0) listener.reportStoreIsEmpty(true);
    }

    synchronized void clear() {
        getWritableDatabase().delete("hits", null, null);
        listener.reportStoreIsEmpty(true);
    }
}
