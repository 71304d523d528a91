package app.core;

/**
 * Loads or makes the installation id off the caller's thread, then wakes whoever waits for it.
 */
final class WaitThread extends Thread {
    private final InstallIdStore store;

    WaitThread(InstallIdStore store, String name) {
        super(name);
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (store.readyLock) {
            store.installId = store.loadInstallId();
            store.ready = true;
            store.readyLock.notifyAll();
        }
    }
}
