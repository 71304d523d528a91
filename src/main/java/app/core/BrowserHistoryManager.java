package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The browser's search history: start counts the stored searches, clearSearchHistory deletes them
 * and then tells the listener on the main thread, and clearAll drops the count held here.
 */
final class BrowserHistoryManager extends PageTask {
    static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    volatile int searchCount;

    BrowserHistoryManager(Context context) {
        super(context);
    }

    void clearAll() {
        searchCount = 0;
    }

    void start() {
        inBackground(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(SEARCHES_URI, null, null, null, null);
                    searchCount = cursor == null ? 0 : cursor.getCount();
                } catch (RuntimeException noBrowser) {
                    searchCount = 0;
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }, false);
    }

    void clearSearchHistory() {
        inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().delete(SEARCHES_URI, null, null);
                } catch (RuntimeException noBrowser) {
                    // No browser provider on this device: nothing to clear.
                }
                searchCount = 0;
            }
        }, true);
    }
}
