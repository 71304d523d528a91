package app.core;

final class EventLogTask implements Runnable {

    private final long timestamp;
    private Request owner;
    private final String eventName;

    EventLogTask(Request owner, String name, long timestamp){
        this.owner = owner;
        this.eventName = name;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Records the event with its timestamp, then ends the log under the request's toString.
        this.owner.tracker.record(eventName, timestamp);
        this.owner.tracker.record(this.owner.toString());
    }
}
