package app.core;

/** Hears the threat store change: an item added or removed, or a key dropped. */
public interface RegistryListener {
    void onThreatAdded(ItemRegistry registry, ItemList item);

    void onThreatRemoved(ItemRegistry registry, String key);
}
