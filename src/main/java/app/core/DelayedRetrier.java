package app.core;

/**
 * Runs a fetch, and runs it again after each of its delays while it fails.
 */
public class DelayedRetrier {
    private final long[] delays;

    public DelayedRetrier(long[] delays) {
        this.delays = delays;
    }

    void retry(HttpFetchTask task) {
        for (int attempt = 0; ; attempt++) {
            task.run();
            if (task.done || attempt >= delays.length) return;
            try {
                Thread.sleep(delays[attempt]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
