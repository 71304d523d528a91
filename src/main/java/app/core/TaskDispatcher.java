package app.core;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's request queue: fetches each request off the main thread and hands its reply to the
 * request's listeners on the main thread.
 */
public final class TaskDispatcher {
    private final ExecutorService network = Executors.newFixedThreadPool(2);
    private final Handler delivery = new Handler(Looper.getMainLooper());

    <T> void submit(final BaseRequest<T> request) {
        network.submit(new Runnable() {
            @Override
            public void run() {
                ParsedResponse<T> response;
                try {
                    response = request.parseNetworkResponse(fetch(request.url));
                } catch (Exception e) {
                    response = new ParsedResponse<T>(new ParseFailure(e));
                }
                final ParsedResponse<T> reply = response;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(reply);
                    }
                });
            }
        });
    }

    private static ChunkBuffer fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) throw new Exception("HTTP " + connection.getResponseCode());
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) headers.put(header.getKey(), header.getValue().get(0));
            }
            return new ChunkBuffer(HttpFetchTask.readAll(connection.getInputStream()), headers);
        } finally {
            connection.disconnect();
        }
    }
}
