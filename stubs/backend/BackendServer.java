package backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend on 127.0.0.1, where the fixit.server setting points every HTTP
 * call of the app: the account routes (AccountServer), the analytics collector and crash reports
 * (Collector) and the package verdicts (VerdictServer).
 */
public final class BackendServer {
    private final HttpServer server;
    private final AccountServer accounts = new AccountServer();
    private final Collector collector = new Collector();

    public BackendServer() throws Exception {
        final VerdictServer verdicts = new VerdictServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/account/")) accounts.handle(exchange);
            else if (collector.handles(exchange.getRequestURI().getPath())) collector.handle(exchange);
            else verdicts.handle(exchange);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A test's own call: the account becomes pro. */
    public void setPro(String username) {
        accounts.setPro(username);
    }

    /** The hits the collector got, each with its parameters. */
    public List<Map<String, String>> hits() {
        return collector.hits;
    }

    /** The crash reports it got. */
    public List<String> reports() {
        return collector.reports;
    }

    public void stop() {
        server.stop(0);
    }
}
