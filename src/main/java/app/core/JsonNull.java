package app.core;

/** The JSON null of the tree. */
public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();
}
