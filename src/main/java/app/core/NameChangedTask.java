package app.core;

/**
 * Defers ThreatListFragment.superOnNameChanged with the stored callback and tag to whichever thread runs
 * it.
 */
final class NameChangedTask implements Runnable {

    private ThreatListFragment owner;
    private final ItemRegistry callback;
    private final String tag;

    NameChangedTask(ThreatListFragment owner, ItemRegistry callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        this.owner.superOnNameChanged(this.callback, this.tag);
    }
}
