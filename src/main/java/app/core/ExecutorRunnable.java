package app.core;

/**
 * Dispatches the stored hits now, on the analytics thread.
 */
final class ExecutorRunnable implements Runnable {
    private final GAThread owner;

    ExecutorRunnable(GAThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.serviceProxy.flush();
    }
}
