package app.core;

/** A string, number or boolean of the JSON tree. */
public final class JsonPrimitive extends JsonElement {
    final Object value;

    public JsonPrimitive(String value) {
        this.value = value;
    }

    public JsonPrimitive(Number value) {
        this.value = value;
    }

    public JsonPrimitive(Boolean value) {
        this.value = value;
    }
}
