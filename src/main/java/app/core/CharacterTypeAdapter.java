/*
 * Serializes a Character as a one-character JSON string, or as JSON null when the value is null.
 */
package app.core;

import java.io.IOException;

final class CharacterTypeAdapter extends TypeAdapter {
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Character character = (Character) value;
        out.value(character == null ? null : String.valueOf(character));
    }
}
