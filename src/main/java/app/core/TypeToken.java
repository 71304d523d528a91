/*
 * Captures a generic type at run time. The no-argument constructor reads the type argument from
 * the generic superclass of an anonymous subclass, as in new TypeToken<List<String>>() {}; the
 * other constructor takes a Type directly. Both canonicalize the type through TypeUtils, derive
 * the raw class and cache the hash. equals and toString work on the canonical type, so tokens for
 * the same type compare equal whichever constructor built them.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private static final byte[] encodedBytes = {29, -6, 46, 10, 22, 4, -6, -16, -1, -13, -77, 78, -1, -15, -17, -75, 74, -21, 11, -23, 6, -14, 9, -21, 7, -74};
    public final Type type;
    public final Class<? super T> rawClass;
    private int cachedHash;

    public TypeToken() {
        Type superClass = getClass().getGenericSuperclass();
        // A direct new TypeToken() or a raw subclass has a plain Class as its superclass, with no
        // type argument to read, so construction fails with a RuntimeException whose message is
        // decoded from encodedBytes.
        if (superClass instanceof Class) {
            int index = encodedBytes[8] + 1;
            throw new RuntimeException(decodeString(index, index, index));
        }
        // Argument 0 of the parameterized superclass is the T given by the subclass.
        type = TypeUtils.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        rawClass = (Class<? super T>) TypeUtils.getRawType(type);
        // type is final, so its hash is computed once here and returned by hashCode.
        cachedHash = type.hashCode();
    }

    public TypeToken(Type type) {
        // A null type fails right away with NullPointerException.
        this.type = TypeUtils.canonicalize(java.util.Objects.requireNonNull(type));
        this.rawClass = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TypeToken && TypeUtils.typesEqual(type, ((TypeToken) other).type);
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }

    /**
     * Builds a string of 23 - p3 * 2 bytes whose first char is 77 + p1 * 2. Each following char
     * adds data[index] + 6, starting at index 4 - p2 * 2. The constructor passes the same value
     * for all three arguments.
     */
    private static String decodeString(int p1, int p2, int p3) {
        int shift = 0;
        byte[] data = encodedBytes;
        int length = 23 - p3 * 2;
        int code = 77 + p1 * 2;
        int index = 4 - p2 * 2;
        byte[] buffer = new byte[length];
        int last = length - 1;
        if (data == null) {
            code = code + index + 6;
            index++;
        }
        while (true) {
            buffer[shift] = (byte) code;
            if (shift == last) {
                return new String(buffer, 0);
            }
            code = code + data[index] + 6;
            index++;
            shift++;
        }
    }
}
