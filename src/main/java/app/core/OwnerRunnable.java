/*
 * A Runnable that asks its HeartbeatSource to send one heartbeat each time it runs.
 */
package app.core;

final class OwnerRunnable implements Runnable {

    private HeartbeatSource owner;

    OwnerRunnable(HeartbeatSource owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sendHeartbeat();
    }
}
