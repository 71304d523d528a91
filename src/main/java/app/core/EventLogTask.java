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
        // Records the event with its timestamp, then the task's own toString, which is Object's
        // class-name-and-hash form.
        this.owner.tracker.record(eventName, timestamp);
        this.owner.tracker.record(toString());
    }
}
