package app.core;

/** A reply read into its value, or the failure that stopped it. */
public class ParsedResponse<T> {
    final T result;
    final ParseFailure error;
    final Object cacheEntry;

    public ParsedResponse(T result, Object cacheEntry) {
        this.result = result;
        this.error = null;
        this.cacheEntry = cacheEntry;
    }

    public ParsedResponse(ParseFailure error) {
        this.result = null;
        this.error = error;
        this.cacheEntry = null;
    }
}
