package app.core;

/** A reply that could not be read. */
public class ParseFailure extends RetryException {
    public ParseFailure(Throwable cause) {
        super(cause);
    }
}
