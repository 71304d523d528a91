package app.core;

/**
 * A request of the app's request queue: its URL, and the listeners that hear its reply.
 */
public abstract class BaseRequest<T> extends Request {
    final int method;
    final String url;
    private final ResponseCallbacks.Listener<T> listener;
    private final ResponseCallbacks.ErrorListener errorListener;

    protected BaseRequest(int method, String url, String body, ResponseCallbacks.Listener<T> listener,
                          ResponseCallbacks.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.cacheKey = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    protected abstract ParsedResponse<T> parseNetworkResponse(ChunkBuffer response);

    final void deliver(ParsedResponse<T> response) {
        if (response != null && response.error == null) listener.onResponse(response.result);
        else errorListener.onFinished();
    }
}
