package app.core;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The app's request queue: two network workers (RequestDispatcher) fetch each request off the
 * main thread, and its reply goes to the request's listeners on the main thread.
 */
public final class TaskDispatcher implements RequestNetwork, CacheProvider, ResponseDelivery {
    private final PriorityBlockingQueue<Request> queue = new PriorityBlockingQueue<Request>();
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    TaskDispatcher() {
        for (int i = 0; i < 2; i++) new RequestDispatcher(queue, this, this, this).start();
    }

    void submit(Request request) {
        queue.add(request);
    }

    @Override
    public ChunkBuffer perform(Request request) throws RetryException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(((BaseRequest) request).url)).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) throw new RetryException();
                Map<String, String> headers = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) headers.put(header.getKey(), header.getValue().get(0));
                }
                return new ChunkBuffer(HttpFetchTask.readAll(connection.getInputStream()), headers);
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new RetryException(e);
        }
    }

    @Override
    public synchronized void put(String key, Object entry) {
        cache.put(key, entry);
    }

    @Override
    public void execute(final Request request, final ParsedResponse response, Runnable then) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                ((BaseRequest) request).deliver(response);
            }
        });
    }

    @Override
    public void deliverError(Request request, RetryException error) {
        execute(request, new ParsedResponse(new ParseFailure(error)), null);
    }
}
