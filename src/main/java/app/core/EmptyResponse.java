/*
 * A RequestException subtype that can hold the ChunkBuffer involved, or be created without one.
 */
package app.core;

public final class EmptyResponse extends RequestException {
    public EmptyResponse(ChunkBuffer readBuffer) {
        super(readBuffer);
    }

    public EmptyResponse() {
        super();
    }
}
