package app.core;

import android.os.Handler;
import android.os.Message;

/**
 * The periodic dispatch: each message dispatches the stored hits and posts the next one.
 */
final class MessageHandlerCallback implements Handler.Callback {
    private final AnalyticsManager manager;

    MessageHandlerCallback(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj == AnalyticsManager.dispatchLock) {
            EventTracker.instance.setSuppressed(true);
            manager.start();
            EventTracker.instance.setSuppressed(false);
            if (manager.dispatchPeriod > 0 && !manager.optedOut && manager.dispatchEnabled) {
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1, AnalyticsManager.dispatchLock),
                        manager.dispatchPeriod * 1000L);
            }
        }
        return true;
    }
}
