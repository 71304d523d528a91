package app.core;

/** A request that the server answered with an error, with that reply when there is one. */
public class RequestException extends RetryException {
    public RequestException() {
    }

    public RequestException(ChunkBuffer response) {
        super(response);
    }
}
