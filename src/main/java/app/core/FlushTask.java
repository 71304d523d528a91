package app.core;

final class FlushTask implements Runnable {
    private GAThread owner;
    
    FlushTask(GAThread thread) {
        this.owner = thread;
    }
    
    @Override
    public final void run() {
        // Shuts down the owner's service proxy on the thread running this task.
        this.owner.serviceProxy.shutdown();
    }
}
