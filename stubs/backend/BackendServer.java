package backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/**
 * Stand-in for the app's backend on 127.0.0.1, where the fixit.server setting points every HTTP
 * call of the app: the account routes (AccountServer) and the package verdicts (VerdictServer).
 */
public final class BackendServer {
    private final HttpServer server;
    private final AccountServer accounts = new AccountServer();

    public BackendServer() throws Exception {
        final VerdictServer verdicts = new VerdictServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/account/")) accounts.handle(exchange);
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

    public void stop() {
        server.stop(0);
    }
}
