package app.core;

final class BatteryStatusTask implements Runnable {
    private BrightnessController owner;

    BatteryStatusTask(BrightnessController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // registerReceiver with a null receiver returns the current sticky intent matching filter.
        // That intent is posted as message 2.
        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2, this.owner.service.registerReceiver(null, this.owner.filter)));
    }
}
