package app.core;

final class QueuePutTask implements Runnable {
    private final Request item;
    private DispatchThread owner;
    
    QueuePutTask(DispatchThread thread, Request request) {
        this.owner = thread;
        this.item = request;
    }
    
    @Override
    public final void run() {
        try {
            // put blocks while the queue is full. On interrupt the request is dropped and the
            // interrupt status is restored for the caller.
            this.owner.queue.put(this.item);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
    }
}
