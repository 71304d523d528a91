package app.core;

import java.util.Map;

/**
 * A GET of one URL, fetched with retries: the body lands in body and the HTTP status in status.
 */
public class HttpRequest {
    final String url;
    final DelayedRetrier retrier;
    public Map<String, String> headers;
    String body;
    int status;
    int timeoutMs = -1;

    public HttpRequest(String url, DelayedRetrier retrier) {
        this.url = url;
        this.retrier = retrier;
    }
}
