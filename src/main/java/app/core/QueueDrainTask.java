/*
 * Runnable that calls drainQueue on the ConnectionManager it was constructed with.
 */
package app.core;

final class QueueDrainTask implements Runnable {
    private ConnectionManager target;
    
    QueueDrainTask(ConnectionManager manager) {
        this.target = manager;
    }
    
    @Override
    public final void run() {
        this.target.drainQueue();
    }
}
