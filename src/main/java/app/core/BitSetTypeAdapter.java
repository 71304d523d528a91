package app.core;

import java.io.IOException;
import java.util.BitSet;

final class BitSetTypeAdapter extends TypeAdapter {
    @Override
    public final void write (JsonWriter out, Object bitset) throws IOException {
        BitSet value = (BitSet) bitset;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        // length() is one past the highest set bit, so trailing clear bits are dropped. An empty
        // set writes [], and {0, 2} writes [1,0,1].
        for (int i = 0; i < value.length(); i++) {
            out.value(value.get(i) ? 1 : 0);
        }
        out.closeScope(JsonToken.EMPTY_ARRAY, JsonToken.NONEMPTY_ARRAY, "]");
    }
}
