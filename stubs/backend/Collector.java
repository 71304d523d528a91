package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        String body = new String(VerdictServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().equals(reportPath)) {
            reports.add(body);
        } else {
            String query = "POST".equals(exchange.getRequestMethod()) ? body : exchange.getRequestURI().getRawQuery();
            hits.add(AccountServer.form(query == null ? "" : query));
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
