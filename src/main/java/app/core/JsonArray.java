package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An array of the JSON tree. */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    private final List<JsonElement> elements = new ArrayList<JsonElement>();

    public void add(JsonElement element) {
        elements.add(element == null ? JsonNull.INSTANCE : element);
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}
