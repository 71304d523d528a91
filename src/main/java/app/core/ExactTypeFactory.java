package app.core;

/**
 * Supplies one adapter for exactly one raw class.
 */
final class ExactTypeFactory implements TypeAdapterFactory {

    private Class type;
    private TypeAdapter delegate;
    private static final byte encodedNames[] = {
            61, -116, -80, 105, -53, -3, 3, -15, -4, 15,
            -13, 53, -27, -2, -17, 5, -3, -7, 30, -25,
            -5, 9, 11, 40
    };

    ExactTypeFactory(Class rawType, TypeAdapter typeAdapter) {
        type = rawType;
        delegate = typeAdapter;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typetoken) {
        // Identity comparison: subclasses do not match. Returning null tells the caller that this
        // factory does not apply.
        if (typetoken.rawClass == type) {
            return delegate;
        } else {
            return null;
        }
    }

    @Override
    public final String toString() {
        // The type name and the delegate sit between two decoded fragments, followed by a closing
        // bracket.
        return (new StringBuilder()).append(decode(0, 1, 1)).append(type.getName()).append(decode(1, 0, 0)).append(delegate).append("]").toString();
    }

    // Rebuilds a fragment of the toString() text from the encoded table.
    private static String decode(int lengthKey, int valueKey, int indexKey) {
        int pos = 0;
        // With indexKey 0 reading starts at offset 4; with indexKey 1 it starts at offset 12.
        int index = indexKey * 8 + 4;
        byte table[] = encodedNames;
        // lengthKey 0 gives a 13-byte result and lengthKey 1 gives 9 bytes.
        int length = 13 - lengthKey * 4;
        int value = valueKey * 26 + 44;
        byte out[] = new byte[length];
        if (table == null) {
            value = length + -value;
            index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (++pos == length) {
                return new String(out, 0);
            }
            value += -table[index];
            index++;
        }
    }
}
