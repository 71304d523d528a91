package app.core;

/** A request that failed. */
public class RetryException extends Exception {
    public RetryException(Throwable cause) {
        super(cause);
    }
}
