package app.core;

import android.content.Context;

/**
 * A scan run: its context, and who hears that it finished.
 */
final class ScanWorker {
    interface Listener {
        void onScanFinished();
    }

    final Context context;
    Listener listener;

    ScanWorker(Context context) {
        this.context = context;
    }
}
