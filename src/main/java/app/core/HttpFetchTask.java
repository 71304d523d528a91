package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches a request once, with its headers and timeout, and fills in its status and body.
 */
final class HttpFetchTask implements Runnable {
    private final HttpRequest request;
    private final int timeoutMs;
    boolean done;

    HttpFetchTask(HttpRequest request, int timeoutMs) {
        this.request = request;
        this.timeoutMs = timeoutMs;
    }

    /** The whole stream, closed after; empty for none. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
            in.close();
        }
        return body.toByteArray();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.rewrite(request.url)).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            request.status = connection.getResponseCode();
            InputStream in = request.status < 400 ? connection.getInputStream() : connection.getErrorStream();
            request.body = new String(readAll(in), "UTF-8");
            done = true;
        } catch (IOException e) {
            done = false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
