package app.core;

import java.util.LinkedHashMap;

/** An object of the JSON tree, its members in the order they were added. */
public final class JsonObject extends JsonElement {
    final LinkedHashMap<String, JsonElement> members = new LinkedHashMap<String, JsonElement>();

    public void add(String name, JsonElement value) {
        members.put(name, value == null ? JsonNull.INSTANCE : value);
    }
}
