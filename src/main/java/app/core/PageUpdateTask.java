package app.core;

final class PageUpdateTask implements Runnable {
    private ProtectFragment fragment;
    private final ItemRegistry registry;
    private final ItemList item;

    PageUpdateTask(ProtectFragment fragment, ItemRegistry registry, ItemList item) {
        this.fragment = fragment;
        this.registry = registry;
        this.item = item;
    }

    @Override
    public final void run() {
        this.fragment.superOnThreatAdded(this.registry, this.item);
    }
}
