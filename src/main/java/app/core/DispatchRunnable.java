package app.core;

/**
 * Dispatches the stored hits now, on the analytics thread.
 */
final class DispatchRunnable implements Runnable {
    private final GAThread owner;

    DispatchRunnable(GAThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tracker.flush();
    }
}
