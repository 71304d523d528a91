package app.core;

import java.util.Map;

/** A raw reply: its body and its headers. */
public class ChunkBuffer {
    public final byte[] data;
    public final Map<String, String> headers;
    /** The server answered "not modified". */
    public boolean compressed;

    public ChunkBuffer(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
