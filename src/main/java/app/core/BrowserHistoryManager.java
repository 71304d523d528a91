package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * The browser's search history: start counts the stored searches, clearSearchHistory deletes them
 * and then tells the listener on the main thread, and clearAll drops the count held here.
 */
final class BrowserHistoryManager {
    static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DoneListener listener;
    volatile int searchCount;

    BrowserHistoryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    void setListener(DoneListener listener) {
        this.listener = listener;
    }

    void clearAll() {
        searchCount = 0;
    }

    void start() {
        new Thread(new Runnable() {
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
        }).start();
    }

    void clearSearchHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().delete(SEARCHES_URI, null, null);
                } catch (RuntimeException noBrowser) {
                    // No browser provider on this device: nothing to clear.
                }
                searchCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onDone();
                    }
                });
            }
        }).start();
    }
}
