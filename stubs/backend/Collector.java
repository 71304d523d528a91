package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics routes of the backend stand-in (BackendServer): the hit collector, which records
 * each hit with its parameters (query of a GET, body of a POST), and the crash-report route, which
 * records each report. Both paths come at run time from the app's own URL code.
 */
final class Collector {
    final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    final List<String> reports = new CopyOnWriteArrayList<String>();
    final String collectPath;
    final String reportPath;

    Collector() throws Exception {
        Class<?> hit = Class.forName("app.core.Hit");
        Constructor<?> make = hit.getDeclaredConstructor(String.class, long.class, long.class, String.class);
        make.setAccessible(true);
        Method build = Class.forName("app.core.HttpHitSender").getDeclaredMethod("buildUrl", hit);
        build.setAccessible(true);
        collectPath = ((URL) build.invoke(null, make.newInstance("", 0L, 0L, "https:"))).getPath();
        java.lang.reflect.Field url = Class.forName("app.core.Uploader").getDeclaredField("URL");
        url.setAccessible(true);
        reportPath = new URL((String) url.get(null)).getPath();
    }

    boolean handles(String path) {
        return path.equals(collectPath) || path.equals(reportPath);
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().equals(reportPath)) {
            reports.add(body);
        } else {
            String query = "POST".equals(exchange.getRequestMethod()) ? body : exchange.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<String, String>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
            hits.add(params);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
