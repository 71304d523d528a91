package backend;

import com.solvivia.it.protect.engine.SecurityEngine;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The verdict routes of the backend stand-in (BackendServer). A package check (GET) is answered from the
 * SHA-1 in its URL: a hash in bad-sha1.txt is malware with its threat name, an uploaded one is
 * clean, and any other is pending. An upload (POST) records the APK's SHA-1 and answers its
 * verdict. A threat-info request (GET of the info prefix plus a threat name) is answered with
 * the threat's description from the same file. The URL formats and JSON names come at run time
 * from the app's own decode calls.
 */
final class VerdictServer {
    private final Map<String, String> bad = new HashMap<String, String>();
    private final Map<String, String> descriptions = new HashMap<String, String>();
    private final Set<String> uploaded = ConcurrentHashMap.newKeySet();
    private final Pattern verifyUrl;
    private final Pattern uploadUrl;
    private final String resultKey;
    private final String messageKey;
    private final String infoPath;
    private final String descriptionKey;

    VerdictServer() throws Exception {
        for (String line : Files.readAllLines(new File("stubs/backend/bad-sha1.txt").toPath())) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2 || line.startsWith("#")) continue;
            bad.put(parts[0], parts[1]);
            descriptions.put(parts[1].replaceAll(" ", ""), parts.length == 3 ? parts[2] : "");
        }
        byte[] e = table();
        verifyUrl = pattern(decode(-e[10], e[5], e[21]));
        uploadUrl = pattern(decode(-e[10], e[21], e[21] | 0xc9));
        resultKey = decode(e[57] + 1, -e[10], -e[10] | 260);
        messageKey = decode(31, e[166], 171);
        Class<?> dialog = Class.forName("app.core.ThreatRepairDialog");
        byte[] d = (byte[]) field(dialog, "encodedStrings2");
        String info = (String) call(dialog, "decode", d[7], d[81] - 1, d[68]);
        infoPath = info.substring(info.indexOf('/', info.indexOf("://") + 3));
        Class<?> parser = Class.forName("app.core.ThreatRepairDialog$ThreatInfoParser");
        byte start = (byte) (((byte[]) field(parser, "encodedKeys"))[4] - 1);
        descriptionKey = (String) call(parser, "decodeString", start, -start, -start);
    }

    void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        String reply;
        if ("POST".equals(exchange.getRequestMethod())) {
            Matcher m = uploadUrl.matcher(uri);
            String hash = m.matches() ? URLDecoder.decode(m.group(2), "UTF-8") : sha1(body);
            uploaded.add(hash);
            reply = verdict(hash);
        } else if (exchange.getRequestURI().getRawPath().startsWith(infoPath)) {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(infoPath.length()), "UTF-8");
            String text = descriptions.get(name);
            reply = text == null ? null : "{\"" + descriptionKey + "\":\"" + text + "\"}";
        } else {
            Matcher m = verifyUrl.matcher(uri);
            reply = m.matches() ? verdict(URLDecoder.decode(m.group(2), "UTF-8")) : null;
        }
        byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String verdict(String hash) {
        if (bad.containsKey(hash)) {
            return "{\"" + resultKey + "\":2,\"" + messageKey + "\":\"" + bad.get(hash) + "\"}";
        }
        return "{\"" + resultKey + "\":" + (uploaded.contains(hash) ? 0 : 1) + "}";
    }

    /** The path and query of a URL format, with each %s as a group. */
    private static Pattern pattern(String format) {
        int path = format.indexOf('/', format.indexOf("://") + 3);
        String[] parts = format.substring(path).split("%s", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) regex.append("([^&?/]*)");
            regex.append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(regex.toString());
    }

    private static byte[] table() throws Exception {
        return (byte[]) field(SecurityEngine.class, "ENCODED");
    }

    private static String decode(int a, int b, int c) throws Exception {
        return (String) call(SecurityEngine.class, "decode", a, b, c);
    }

    private static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Object call(Class<?> owner, String name, int a, int b, int c) throws Exception {
        Method method = owner.getDeclaredMethod(name, int.class, int.class, int.class);
        method.setAccessible(true);
        return method.invoke(null, a, b, c);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
