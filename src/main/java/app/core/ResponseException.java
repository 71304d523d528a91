package app.core;

public final class ResponseException extends RequestException {
    public ResponseException() {}

    /**
     * Only delegates, so the message is whatever RequestException provides.
     */
    @Override
    public final String getMessage() {
        return super.getMessage();
    }

    public ResponseException(ChunkBuffer response) { super(response); }
}
