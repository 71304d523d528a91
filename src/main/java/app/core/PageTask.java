package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of a page's background work: runs a step off the main thread, then, when asked, tells
 * the listener on the main thread that it is done.
 */
abstract class PageTask {
    final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DoneListener listener;

    PageTask(Context context) {
        this.context = context.getApplicationContext();
    }

    void setListener(DoneListener listener) {
        this.listener = listener;
    }

    final void inBackground(final Runnable step, final boolean thenDone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                step.run();
                if (!thenDone) return;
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
