package app.core;

/**
 * Defers the superclass onNameChanged (through superOnThreatAdded), using the item and message captured at construction.
 */
final class DeferredNotifyTask implements Runnable {
    private ProtectFragment owner;
    private final ItemRegistry item;
    private final String message;

    DeferredNotifyTask(ProtectFragment fragment, ItemRegistry item2, String message2) {
        owner = fragment;
        this.item = item2;
        this.message = message2;
    }

    @Override
    public void run() {
        owner.superOnThreatAdded(item, message);
    }
}
