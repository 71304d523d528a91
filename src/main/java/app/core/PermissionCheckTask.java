package app.core;

/**
 * Works out the brightness level for the boost and posts it as message 3: on battery power the
 * current level is scaled down by the charge left; plugged in, it stays.
 */
final class PermissionCheckTask implements Runnable {
    private BrightnessController owner;

    PermissionCheckTask(BrightnessController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int level = owner.readBrightness();
        if (level < 0) level = 255;
        BrightnessController.PendingRequest snapshot = owner.pendingRequest;
        if (snapshot != null && snapshot.powerSource == PowerSource.NONE && snapshot.maxLevel > 0) {
            level = level * snapshot.level / snapshot.maxLevel;
        }
        owner.handler.sendMessage(owner.handler.obtainMessage(3, Integer.valueOf(level)));
    }
}
