package app.core;

/**
 * Defers the superclass onThreatRemoved (through superOnThreatRemoved), using the registry and key captured at construction.
 */
final class DeferredNotifyTask implements Runnable {
    private ProtectFragment owner;
    private final ItemRegistry registry;
    private final String key;

    DeferredNotifyTask(ProtectFragment fragment, ItemRegistry registry, String key) {
        owner = fragment;
        this.registry = registry;
        this.key = key;
    }

    @Override
    public void run() {
        owner.superOnThreatRemoved(registry, key);
    }
}
