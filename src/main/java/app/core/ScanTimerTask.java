package app.core;

import java.util.TimerTask;

/**
 * Stops the manager's vibration when the timer fires.
 */
final class ScanTimerTask extends TimerTask {

    private DeviceAlertManager ctx;

    ScanTimerTask(DeviceAlertManager vibrator) {
        this.ctx = vibrator;
    }

    @Override
    public final void run() {
        this.ctx.stopVibrate();
    }

}
