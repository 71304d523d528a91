package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account routes of the backend stand-in (BackendServer): it keeps the accounts created in
 * this run, takes a login only with the password that created the account, and answers pro only
 * for an account a test has set pro.
 */
final class AccountServer {
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Set<String> pro = ConcurrentHashMap.newKeySet();

    void setPro(String username) {
        pro.add(username);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] basic = basic(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> form = form(new String(VerdictServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        int status;
        String body = "";
        if (path.endsWith("/account/create")) {
            String user = form.get("username");
            status = user == null || passwords.putIfAbsent(user, form.get("password")) != null ? 409 : 200;
        } else if (path.endsWith("/account/login")) {
            status = basic != null && basic[1].equals(passwords.get(basic[0])) ? 200 : 401;
        } else if (path.endsWith("/account/status")) {
            boolean known = basic != null && basic[1].equals(passwords.get(basic[0]));
            status = known ? 200 : 401;
            body = known ? "{\"pro\":" + pro.contains(basic[0]) + "}" : "";
        } else {
            status = 404;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String[] basic(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
    }

    /** The name=value pairs of a form body or a query, URL-decoded. */
    static Map<String, String> form(String data) throws IOException {
        Map<String, String> fields = new ConcurrentHashMap<String, String>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }
}
