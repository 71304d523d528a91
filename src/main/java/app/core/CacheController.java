package app.core;

import android.content.Context;

import java.io.File;

/**
 * The app caches: scanCacheSizes measures them, clearCache empties them and then tells the
 * listener on the main thread.
 */
final class CacheController extends PageTask {
    volatile long cacheSize;

    CacheController(Context context) {
        super(context);
    }

    void scanCacheSizes() {
        inBackground(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                for (File dir : cacheDirs()) size += walk(dir, false);
                cacheSize = size;
            }
        }, false);
    }

    void clearCache() {
        inBackground(new Runnable() {
            @Override
            public void run() {
                for (File dir : cacheDirs()) walk(dir, true);
                cacheSize = 0;
            }
        }, true);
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
