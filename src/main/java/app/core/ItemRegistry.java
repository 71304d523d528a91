package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The threat store: the threats found, one item a key, and the screens that show them.
 */
public final class ItemRegistry {
    public final CopyOnWriteArrayList<ItemList> items = new CopyOnWriteArrayList<ItemList>();
    public final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();

    ItemRegistry(List<? extends ItemList> stored) {
        items.addAll(stored);
    }

    ItemList loadItemList(String key) {
        for (ItemList item : items) if (item.key.equals(key)) return item;
        return null;
    }

    /** Adds the item, or replaces the one with its key. */
    void addItem(ItemList item) {
        items.remove(item);
        items.add(item);
        for (RegistryListener listener : listeners) listener.onThreatAdded(this, item);
    }

    public void clearPackage(String key) {
        ItemList item = loadItemList(key);
        if (item == null) return;
        items.remove(item);
        for (RegistryListener listener : listeners) listener.onThreatRemoved(this, key);
    }
}
