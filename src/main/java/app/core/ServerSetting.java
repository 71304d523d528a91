package app.core;

/**
 * The one setting that points every HTTP call of the app at another server: the system property
 * fixit.server, such as http://127.0.0.1:8080. Unset, each URL stays as the code builds it.
 */
public final class ServerSetting {
    public static final String PROPERTY = "fixit.server";

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
