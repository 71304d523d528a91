package app.core;

final class RefreshTask3 implements Runnable {
    private ConnectionManager target;
    
    RefreshTask3(ConnectionManager manager) {
        this.target = manager;
    }
    
    @Override
    public final void run() {
        // Drains the manager's queue on whatever thread runs this task.
        this.target.drainQueue();
    }
}
