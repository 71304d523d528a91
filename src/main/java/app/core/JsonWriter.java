package app.core;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Streaming JSON encoder. The top of the stack decides which separator, if any, comes before the
 * next token, and whether that token is legal there.
 */
public final class JsonWriter implements Closeable, Flushable {
    /**
     * The destination of the encoded output.
     */
    public final Writer out;

    public boolean lenient;

    /**
     * Never empty while the writer is open. close() clears it, after which peek, name and flush
     * throw.
     */
    private final ArrayList<JsonToken> stack = new ArrayList<>();

    /**
     * Holds a name until its value arrives, so nullValue can drop both when serializeNulls is
     * false.
     */
    public String deferredName;

    public boolean serializeNulls = true;

    private String separator = ":";

    public boolean htmlSafe;

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(int lengthSeed, int offset, int seed) {
        int value = seed + 45;
        int length = 43 - lengthSeed;
        byte[] table = encodedTable;
        int position = offset + 4;
        byte[] result = new byte[length];
        int index = 0;
        if (table == null) {
            value = (length + position) - 1;
        }
        while (true) {
            int nextPosition = position + 1;
            int nextIndex = index + 1;
            result[index] = (byte) value;
            if (nextIndex == length) {
                return new String(result, 0);
            }
            value += table[nextPosition] - 1;
            index = nextIndex;
            position = nextPosition;
        }
    }

    public static final byte[] encodedTable = {61, -116, -80, 105, 26, -68, 1, 3, 6, 26, -68, 1, 3, 5, -12, 13, -7, -68, 30, 1, -28, 79, 8, -8, 1, 29, 38, -7, 4, 6, -4, 12, 6, 24, 15, 2, -10, 6, -6, -70, 81, 3, -2, -12, 11, -6, 9, -50, -25, -4, 12, 8, -13, 20, -18, 10, -3, 0, -45, 78, 9, -1, 2, -83, 73, -6, 22, -16, -68, 80, 0, -1, 14, -88, 80, 0, -8, -68, 85, -4, 2, -66, 64, -6, 18, -16, 8, -75, 87, -20, 12, 10, -15, -54, 40, -7, -7, 14, -8, -5, -66, 87, -20, 12, 10, -15, 15, -82, 78, 9, -1, 2, -83, 67, 4, -68, 71, 4, 6, -4, 12, -14, -56, -11, 67, 20, 0, -83, 88, -21, 19, -82, 10, -3, 0, -45, 78, 9, -1, 2, -83, 84, 2, -18, 18, 3, -83, 88, -13, 12, -11, -71, 66, 14, -77, 66, 18, 1, -16, 25, -88, 80, 4, -81, 66, 14, -77, 80, -12, 9, -4, -1, 18, -69, 30, 14, -6, 6, -2, 6, -6, -70, 79, -12, 13, -7, -42, -25, 26, -79, 12, 5, 69, 38, -10, 13, -1, 4, -3, -6, 16, -14, -68, 69, 12, -11, 19, -7, -7, 10, 7, 26, -66, -1, 3, 7, 26, -66, -1, 3, 8, 8, -8, 1, 7, 0, -83, 30, 1, -28, 79, 8, -8, 1, -1, 4, -15, 38, -7, 4, 6, -4, 12, 6, 26, -68, 1, 4, 49, 26, -68, 1, 4, 51, 26, -68, 1, 4, 50, 42, -3, 0, -22, 28, -8, 12, -14, 14, -81, 74, 11, -82, 68, 10, 4, 5, -13, 0, -53};

    public JsonWriter(Writer out) {
        stack.add(JsonToken.EMPTY_DOCUMENT);
        if (out == null) {
            throw new NullPointerException(decodeString(32, 219, encodedTable[152]));
        }
        this.out = out;
    }

    public final JsonWriter beginArray() throws IOException {
        // A pending name is written only now, when a value is certain to follow.
        if (deferredName != null) {
            beforeName();
            string(deferredName);
            deferredName = null;
        }

        JsonToken empty = JsonToken.EMPTY_ARRAY;
        // root is true, so an array or object may start the document even when not lenient.
        beforeValue(true);
        stack.add(empty);
        out.write("[");
        return this;
    }

    public final JsonWriter beginObject() throws IOException {
        if (deferredName != null) {
            beforeName();
            string(deferredName);
            deferredName = null;
        }
        JsonToken empty = JsonToken.EMPTY_OBJECT;
        beforeValue(true);
        stack.add(empty);
        out.write("{");
        return this;
    }

    /**
     * Pops only when the top is the matching empty or nonempty scope. A name still waiting for its
     * value makes this throw before any bracket is written.
     */
    public final JsonWriter closeScope(JsonToken empty,
                                       JsonToken nonempty, String closeBracket)
            throws IOException {
        JsonToken context = peek();
        if (context != nonempty && context != empty) {
            throw new IllegalStateException(decodeString(encodedTable[4], encodedTable[263], 5 + encodedTable[263]) + stack);
        }
        if (deferredName != null) {
            throw new IllegalStateException(decodeString(encodedTable[263], 169, encodedTable[33] - 1) + deferredName);
        }
        stack.remove(stack.size() - 1);
        out.write(closeBracket);
        return this;
    }

    private JsonToken peek() {
        int size = stack.size();
        if (size == 0) {
            throw new IllegalStateException(decodeString(encodedTable[66], encodedTable[66] | 0xe8, encodedTable[25]));
        }
        return stack.get(size - 1);
    }

    public final JsonWriter name(String name) {
        if (name == null) {
            throw new NullPointerException(decodeString(encodedTable[18] + 1, encodedTable[46], encodedTable[152] - 1));
        }
        // Two names in a row with no value between them are rejected.
        if (deferredName != null) {
            throw new IllegalStateException();
        }
        if (stack.isEmpty()) {
            throw new IllegalStateException(decodeString(encodedTable[66], encodedTable[66] | 0xe8, encodedTable[25]));
        }
        deferredName = name;
        return this;
    }

    public final JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        if (deferredName != null) {
            beforeName();
            string(deferredName);
            deferredName = null;
        }

        // false, so a bare string cannot be the top-level value unless lenient.
        beforeValue(false);
        string(value);
        return this;
    }

    public final JsonWriter nullValue() throws IOException {
        if (deferredName != null) {
            // With serializeNulls off, a null member is omitted along with its name. Null array
            // elements are still written.
            if (!serializeNulls) {
                deferredName = null;
                return this;
            }
            beforeName();
            string(deferredName);
            deferredName = null;
        }
        beforeValue(false);
        out.write(decodeString(encodedTable[94] - 1, 216, encodedTable[152] - 1));
        return this;
    }

    public final JsonWriter value(long value) throws IOException {
        if (deferredName != null) {
            beforeName();
            string(deferredName);
            deferredName = null;
        }
        beforeValue(false);
        // No check is needed, because Long.toString always yields a plain integer literal.
        out.write(Long.toString(value));
        return this;
    }

    public final JsonWriter value(Number value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        if (deferredName != null) {
            beforeName();
            string(deferredName);
            deferredName = null;
        }
        String string = value.toString();
        // Unless lenient, three specific toString results are refused. Any other result is
        // appended exactly as toString produced it.
        if (!lenient && (string.equals(decodeString(34, encodedTable[53], encodedTable[57])) || string.equals(decodeString(35, 232, encodedTable[263])) || string.equals(decodeString(encodedTable[94], encodedTable[248] - 1, 33)))) {
            throw new IllegalArgumentException(decodeString(encodedTable[28], encodedTable[128] + 1, 33) + value);
        }
        beforeValue(false);
        out.append(string);
        return this;
    }

    @Override
    public final void flush() throws IOException {
        if (stack.isEmpty()) {
            throw new IllegalStateException(decodeString(encodedTable[66], encodedTable[66] | 0xe8, encodedTable[25]));
        }
        out.flush();
    }

    @Override
    public final void close() throws IOException {
        // out is closed before the completeness check, so it is closed even when this throws. A
        // second close finds the stack empty and passes the check.
        out.close();

        int size = stack.size();
        // Complete means exactly one entry remains and it is NONEMPTY_DOCUMENT: one top-level
        // value, with every scope closed.
        if (size > 1 || size == 1 && stack.get(size - 1) != JsonToken.NONEMPTY_DOCUMENT) {
            throw new IOException(decodeString(encodedTable[33], 164 | encodedTable[33], encodedTable[263]));
        }
        stack.clear();
    }

    private static final String[] asciiEscapes = new String[0x80];

    private static final String[] htmlSafeEscapes;

    private static int escapeSeed = 198;

    static {
        // Every control character from 0x00 to 0x1F gets a formatted escape, indexed by code
        // point. The short forms below overwrite some of these, so they must come after this loop.
        for (int i = 0; i <= 0x1f; i++) {
            asciiEscapes[i] = String.format(decodeString(encodedTable[26] - 1, encodedTable[26] - 1 | 0x92, 47), i);
        }
        asciiEscapes['"'] = "\\\"";
        asciiEscapes['\\'] = "\\\\";
        asciiEscapes['\t'] = "\\t";
        asciiEscapes['\b'] = "\\b";
        asciiEscapes['\n'] = "\\n";
        asciiEscapes['\r'] = "\\r";
        asciiEscapes['\f'] = "\\f";

        // Cloned after the ASCII entries are final, so HTML mode inherits them. The extra entries
        // go only into the clone.
        htmlSafeEscapes = asciiEscapes.clone();
        htmlSafeEscapes['<'] = decodeString(encodedTable[26] - 1, encodedTable[26] - 1 | 0xca, (encodedTable[26] - 1 | 0xca) & 0x3f);
        htmlSafeEscapes['>'] = decodeString(encodedTable[26] - 1, 244, 47);
        htmlSafeEscapes['&'] = decodeString(encodedTable[26] - 1, encodedTable[28], encodedTable[28] | 0x2b);
        htmlSafeEscapes['='] = decodeString(encodedTable[26] - 1, 249, 47);
        htmlSafeEscapes['\''] = decodeString(encodedTable[26] - 1, encodedTable[61], encodedTable[61] & 0x2f);
    }

    /**
     * Writes {@code value} as a string literal to the stream, escaping illegal characters.
     */
    public final void string(String value) throws IOException {
        // The tables cover only code points below 0x80. Above that, only U+2028 and U+2029 are
        // replaced, and everything else passes through unchanged.
        String[] replacements = htmlSafe ? htmlSafeEscapes : asciiEscapes;
        out.write("\"");
        // last marks the start of the pending unescaped run, which is copied in one write before
        // each escape. For a"b: write a, then the escape, and last becomes 2; after the loop,
        // write b.
        int last = 0;
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            String replacement;
            if (c < 0x80) {
                replacement = replacements[c];
                if (replacement == null) {
                    continue;
                }
            } else if (c == '\u2028') {
                replacement = decodeString((encodedTable[26] - 1), 8 | escapeSeed, 47);
            } else if (c == '\u2029') {
                replacement = decodeString((encodedTable[26] - 1), 211, 47);
            } else {
                continue;
            }
            if (last < i) {
                out.write(value, last, i - last);
            }
            out.write(replacement);
            last = i + 1;
        }
        if (last < length) {
            out.write(value, last, length - last);
        }
        out.write("\"");
    }

    public final void beforeName() throws IOException {
        JsonToken context = peek();
        // A comma goes before every member after the first. Any context other than an object is
        // illegal for a name.
        if (context == JsonToken.NONEMPTY_OBJECT) {
            out.write(',');
        } else if (context != JsonToken.EMPTY_OBJECT) {
            throw new IllegalStateException(decodeString(encodedTable[4], encodedTable[263], 5 + encodedTable[263]) + stack);
        }
        JsonToken dangling = JsonToken.DANGLING_NAME;
        // DANGLING_NAME makes the next beforeValue write the separator and mark the object
        // nonempty.
        stack.set(stack.size() - 1, dangling);
    }

    public final void beforeValue(boolean root) throws IOException {
        switch (peek()) {
            // At top level only one value is allowed unless lenient, and a non-root value there
            // also needs lenient.
            case EMPTY_DOCUMENT:
                if (lenient || root) {
                    stack.set(stack.size() - 1, JsonToken.NONEMPTY_DOCUMENT);
                    return;
                }
                throw new IllegalStateException(decodeString(encodedTable[57], 127 | encodedTable[57], encodedTable[25]));

            case NONEMPTY_DOCUMENT:
                if (!lenient) {
                    throw new IllegalStateException(decodeString(encodedTable[7], encodedTable[258], encodedTable[25]));
                }
                stack.set(stack.size() - 1, JsonToken.NONEMPTY_DOCUMENT);
                return;

            // The first element gets no comma. Later ones get one under NONEMPTY_ARRAY.
            case EMPTY_ARRAY:
                stack.set(stack.size() - 1, JsonToken.NONEMPTY_ARRAY);
                return;

            case NONEMPTY_ARRAY:
                out.append(',');
                return;

            case DANGLING_NAME:
                out.append(separator);
                stack.set(stack.size() - 1, JsonToken.NONEMPTY_OBJECT);
                return;

            // A value directly inside an object with no name is rejected, so members must go
            // through name().
            case NONEMPTY_OBJECT:
            default:
                throw new IllegalStateException(decodeString(encodedTable[4], encodedTable[263], 5 + encodedTable[263]) + stack);
        }
    }
}
