package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the account server: create an account, log in, and read the pro status, each with
 * the account's HTTP Basic credentials.
 */
final class AccountServer {
    static final String URL = "https://accounts.solvivia.com/v1/";
    static final String CREATE = "account/create";
    static final String LOGIN = "account/login";
    static final String STATUS = "account/status";
    static final String RESET = "account/reset";

    int status;
    String body;

    static AccountServer call(String path, BasicCredentials credentials, String username, String password)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(URL + path)).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        if (credentials != null) connection.setRequestProperty("Authorization", "Basic " + credentials.token);
        if (username != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
            out.close();
        }
        AccountServer reply = new AccountServer();
        reply.status = connection.getResponseCode();
        InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        reply.body = new String(HttpFetchTask.readAll(in), "UTF-8");
        connection.disconnect();
        return reply;
    }
}
