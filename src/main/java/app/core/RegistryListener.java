package app.core;

/** Hears the threat store change: an item added or removed, or a key dropped. */
public interface RegistryListener {
    void onSelectionChanged(ItemRegistry registry, ItemList item);

    void onNameChanged(ItemRegistry registry, String key);
}
