package app.core;

/** A request that failed. */
public class RetryException extends Exception {
    final ChunkBuffer response;

    public RetryException() {
        this.response = null;
    }

    public RetryException(ChunkBuffer response) {
        this.response = response;
    }

    public RetryException(Throwable cause) {
        super(cause);
        this.response = null;
    }
}
