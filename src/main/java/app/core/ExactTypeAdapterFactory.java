/*
 * Adapter factory that returns one fixed TypeAdapter for any requested type whose raw class is
 * targetClass or a subtype of it. For every other type it returns null, which is how a factory
 * declines a type. toString joins decoded text with the target class name and the delegate.
 */
package app.core;

final class ExactTypeAdapterFactory implements TypeAdapterFactory {
    private static final byte[] encodedBytes = {127, -82, -26, -2, -30, -5, -20, 2, -6, -10, 27, -28, -8, 6, 8, 26, -36, 1, -16, 14, -20, 12, -8, -20, 57, -56, -6, 0, -18, -7, 12, -16, 50};
    private Class targetClass;
    private TypeAdapter delegate;

    ExactTypeAdapterFactory(Class type, TypeAdapter adapter) {
        targetClass = type;
        delegate = adapter;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
        // isAssignableFrom also accepts subclasses. Example: with targetClass Number, a token for
        // Integer gets the delegate, while a token for String gets null.
        if (targetClass.isAssignableFrom(typeToken.rawClass))
            return (TypeAdapter<T>) delegate;
        return null;
    }

    @Override
    public final String toString() {
        byte val = encodedBytes[17];
        return decodeString(val, -val, encodedBytes[17]) + targetClass.getName() + decodeString(encodedBytes[27], -encodedBytes[6], encodedBytes[27]) + delegate + "]";
    }

    /**
     * Builds a string of p3 * 13 + 9 bytes whose first char is p1 * 26 + 44. Each following char
     * subtracts the next byte plus 3, with index starting at p2 + 5.
     */
    private static String decodeString(int p1, int p2, int p3) {
        byte[] array = encodedBytes;
        int shift = 0;
        int code = p1 * 26 + 44;
        int index = p2 + 4;
        int length = p3 * 13 + 9;
        byte[] buffer = new byte[length];
        if (array == null) {
            code = length + -index - 3;
        }
        while (true) {
            buffer[shift++] = (byte) code;
            index++;
            if (shift == length) {
                return new String(buffer, 0);
            }
            code = code + -array[index] - 3;
        }
    }
}
