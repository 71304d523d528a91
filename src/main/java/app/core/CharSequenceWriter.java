package app.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * {@link java.io.Writer} that appends to an OutputStreamWriter through a
 * reusable CharSequence view; flush and close do nothing.
 */
public final class CharSequenceWriter extends Writer {
	private final CharArrayView buffer = new CharArrayView();
	private final OutputStreamWriter out;

	/**
	 * Returns a writer that writes to {@code out}.
	 */
	public CharSequenceWriter(OutputStreamWriter out, Logger.Sink sink) {
		// The sink argument is ignored.
		this(out);
	}
	private CharSequenceWriter(OutputStreamWriter out) {
		this.out = out;
	}

	@Override public void write(char[] buf, int index, int length) throws IOException {
		// A single view is reused, so concurrent writes would replace each other's array.
		buffer.chars = buf;
		// Writer.append takes an end index, not a length: index 2, length 3 appends chars 2 to 4.
		out.append(buffer, index, index + length);
	}

	@Override public void write(int c) throws IOException {
		out.append((char) c);
	}

	@SuppressWarnings("EmptyMethod")
	@Override public void flush() {
	}

	@SuppressWarnings("EmptyMethod")
	@Override public void close() {
	}

	/**
	 * Exposes a char array as a CharSequence without copying it.
	 */
	static final class CharArrayView implements CharSequence {
		char[] chars;

		public int length() {
			return chars.length;
		}

		public char charAt(int index) {
			return chars[index];
		}

		public CharSequence subSequence(int start, int end) {
			return new String(chars, start, end - start);
		}
	}
}
