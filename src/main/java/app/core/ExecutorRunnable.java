package app.core;

/**
 * Dispatches the stored hits now, on the analytics thread.
 */
final class ExecutorRunnable implements Runnable {
    private final DispatchThread2 owner;

    ExecutorRunnable(DispatchThread2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tracker.flush();
    }
}
