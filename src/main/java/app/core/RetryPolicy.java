package app.core;

public final class RetryPolicy {
    public RetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public int timeoutMs = 2500;

    private int maxRetries = DEFAULT_MAX_RETRIES;

    private float backoffMultiplier = DEFAULT_BACKOFF_MULT;

    private static final int DEFAULT_MAX_RETRIES = 1;

    private static final float DEFAULT_BACKOFF_MULT = 1f;

    public int retryCount;

    private RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
    }

    /**
     * Each call counts one retry and grows the timeout. With multiplier 1.0, 2500 ms becomes 5000
     * ms. With maxRetries 1, the first call returns and the second rethrows e.
     */
    public final void retry(RetryException e) throws RetryException {
        retryCount++;
        timeoutMs += (timeoutMs * backoffMultiplier);

        boolean hasAttemptRemaining = retryCount <= maxRetries;
        if (!hasAttemptRemaining) {
            throw e;
        }
    }
}
