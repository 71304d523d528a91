package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * The analytics manager's receiver: connectivity changes switch dispatch on or off, and the app's
 * own broadcast before a batch of requests dispatches at once. Its action table is not in the
 * tree; the table has the length its callers index.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
    static final byte[] encodedBytes = new byte[20];
    private final AnalyticsManager manager;

    NetworkStateReceiver(AnalyticsManager manager) {
        this.manager = manager;
    }

    static String decode(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    private static String statusAction() {
        return decode(encodedBytes[16], encodedBytes[19], encodedBytes[19] | 44);
    }

    /** Sent to this package only, before the first request of a batch. */
    static void broadcastStatus(Context context) {
        Intent intent = new Intent(statusAction());
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (decode(-encodedBytes[8], encodedBytes[0], encodedBytes[0]).equals(action)) {
            manager.setEnabled(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        } else if (statusAction().equals(action)) {
            manager.release();
        }
    }
}
