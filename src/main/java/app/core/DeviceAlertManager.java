package app.core;

import android.content.Context;
import android.os.Vibrator;

/**
 * The device's alert vibration.
 */
final class DeviceAlertManager {
    private final Vibrator vibrator;

    DeviceAlertManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    void stopVibrate() {
        vibrator.cancel();
    }
}
