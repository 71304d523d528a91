package app.core;

import java.util.Map;

/**
 * A GET of one URL, fetched with retries: the body lands in name and the HTTP status in flags.
 */
public class HttpRequest {
    final String url;
    final DelayedRetrier retrier;
    public Map<String, String> headers;
    String name;
    int flags;
    int attempts = -1;

    public HttpRequest(String url, DelayedRetrier retrier) {
        this.url = url;
        this.retrier = retrier;
    }
}
