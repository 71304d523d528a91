package app.core;

/**
 * Defers ThreatListFragment.superOnThreatRemoved with the stored registry and key to whichever thread
 * runs it.
 */
final class ThreatRemovedTask implements Runnable {

    private ThreatListFragment owner;
    private final ItemRegistry registry;
    private final String key;

    ThreatRemovedTask(ThreatListFragment owner, ItemRegistry registry, String key) {
        this.owner = owner;
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final void run() {
        this.owner.superOnThreatRemoved(this.registry, this.key);
    }
}
