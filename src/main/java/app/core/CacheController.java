package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * The app caches: scanCacheSizes measures them, clearCache empties them and then tells the
 * listener on the main thread.
 */
final class CacheController {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DoneListener listener;
    volatile long cacheSize;

    CacheController(Context context) {
        this.context = context.getApplicationContext();
    }

    void setListener(DoneListener listener) {
        this.listener = listener;
    }

    void scanCacheSizes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                for (File dir : cacheDirs()) size += walk(dir, false);
                cacheSize = size;
            }
        }).start();
    }

    void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File dir : cacheDirs()) walk(dir, true);
                cacheSize = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onDone();
                    }
                });
            }
        }).start();
    }

    private File[] cacheDirs() {
        return new File[] { context.getCacheDir(), context.getExternalCacheDir() };
    }

    /** Sums the sizes of the files below dir, deleting them when asked; dir itself stays. */
    private static long walk(File dir, boolean delete) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            if (file.isDirectory()) size += walk(file, delete);
            size += file.length();
            if (delete) file.delete();
        }
        return size;
    }
}
