package app.core;

final class HeartbeatRunnable implements Runnable {

    private HeartbeatSource owner;

    HeartbeatRunnable(HeartbeatSource owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner must be non-null, or run throws NullPointerException.
        this.owner.sendHeartbeat();
    }
}
