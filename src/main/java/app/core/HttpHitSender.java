/*
 * Sends queued analytics hits over HTTP with the Apache client, one request per hit, and reports
 * how many hits it has finished with. For each hit it picks a target URL by the hit's protocol. It
 * then appends a queue time and a cache buster to the payload, and sends a GET, or a POST when the
 * query would be too long. A User-Agent header built once in the constructor goes on every
 * request. Hits that cannot be built, are too large, or get protocol errors or non-200 replies are
 * still counted as handled. An I/O error stops the batch early.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;

public final class HttpHitSender implements HitSender {

    /**
     * Read-only seed shifted or offset to form decode arguments.
     */
    private static int decodeSeed = 116;
    private static final byte[] encodedStrings = new byte[]{2, 88, -107, 6, 41, 6, 3, 47, 2, -1, 5, -80, 57, 29, -7, 13, -9, 7, -5, -69, 74, 3, 13, -82, 86, -3, -77, 78, 5, -6, -55, 2, 2, 48, 9, -87, 84, 5, -5, -76, 71, 11, -11, 3, 12, -5, 1, -52, -12, 42, 35, 13, -82, 80, 3, 7, -82, 67, 4, 19, 3, -18, 13, 2, 15, -87, 85, -12, 11, 8, -68, 42, 2, -6, 7, -5, -34, 47, -11, 13, 15, -3, -9, -4, 18, 32, -12, 15, -67, 22, 40, 0, 11, 8, 35, -77, 70, 3, 16, 3, -9, 7, -11, 21, -9, 8, 1, -50, -24, 70, 7, 12, -14, 0, 19, -12, 7, 7, -5, -69, 74, 3, 13, -68, 14, 2, -2, -52, -9, 2, 74, 2, 2, -71, 59, 10, 2, -6, 7, -5, -54, 54, 15, -11, 13, 15, -3, -9, -4, 18, -67, 55, 14, 0, -60, 54, 14, -1, 2, -5, 0, 19, 43, -1, -2, 11, 8, -34, 36, -1, 7, -3, -10, 14, -1, -37, 53, -19, 4, 13, 6, -9, 8, 1, -76, 85, -12, 11, -8, 7, 7, -5, -69, 74, 3, 13, -55, -25, 70, 7, 12, -14, 0, 19, -12, 7, 7, -5, -69, 74, 3, 13, -68, 2, 2, 2, 2, 66, 3, -77, 80, -7, 17, 5, -6, 5, -5, -73, 69, 14, 1, 2, -7, 0, 19, -9, 15, -11, 13, 7, 33, 5, -66, 84, -11, 16, -1, 1, 1, 7, -12, -41, -24, 14, 2, -2, 5, -55, -9, 2, 70, 2, -5, -60, 59, 10, 2, -6, 7, -5, -54, 54, 15, -11, 13, 15, -3, -9, -4, 18, -67, 55, 14, 0, -60, 54, 14, -1, 2, -5, 0, 19, 43, -9, 14, -9, 7, 7, -5, -69, 71, 15, 2, -1, 5, -68, -10, 70, 7, 12, -14, 0, 19, -12, 7, 7, -5, -69, 74, 3, 13, 35, -77, 70, 3, 16, 3, -9, 7, -11, 21, -9, 8, 1, -50, -24, 70, 7, 12, -14, 0, 19, -12, 7, 7, -5, -69, 74, 3, 13, -56, -24, 14, 1, 2, -7, 0, 19, -9, 15, -11, 13, 7, 42, 5, 6, 7, -87, 74, 3, 13, -70, -10, 70, 7, 12, -14, 0, 19, -12, 7, 7, -5, -55, 53, -19, 4, 13, 6, -9, 8, 1, -76, 85, -12, 11, -8, 7, 7, -5, -69, 74, 3, 13, -56, -24, 47, 2, -1, 5, -80, 86, 0, 9, -14, 7, -5, -69, 86, -3, -77, 82, -13, 19, 3, -12, -67, 86, -10, -1, -67, 74, -5, 19, -12, 1, 14, -9, 3, 1, -66, 74, 9, 6, 3, -82, 87, -1, -4, -60, -12, 54, 22, 3, 12, -81, 84, -11, -2, 13, 2, 15, -87, 85, -9, 9, 8, -7, -6, 12, -69, 79, -82, 74, -5, 17, 2, -9, 11, -62, 80, -66, -8, 80, -81, 10, 38, 31, 7, 9, 5, -59, -25, 55, -24, -25, 35, 47, -8, 16, -1, -4, -3, -66, 7, 80, -54, -25, 7, 80, -54, -25, 7, 80, -81, 36, 53, -10, 5, -6, -51, -8, 80, -72, 35, 13, -82, 86, -3, 2, -77, 78, 5, 1, -5, -69, 10, 24, -28, 26, -5, 10, -5, -16, 68, 25, -3, -13, 16, -72, 6, 2, 67, 3, 7, -82, 85, -12, 11, 8};
    /**
     * Source of the dryRun flag checked before each send.
     */
    private GoogleAnalytics settings;
    private DefaultHttpClient httpClient;
    private String userAgent;
    /**
     * Stored as the application context; used for the connectivity service and the status
     * broadcast.
     */
    private Context context;

    public HttpHitSender() {
    }

    /**
     * The User-Agent is built once from a format string, a decoded prefix, "3.0", OS release,
     * default locale, device model and build id, and reused for every request.
     */
    private HttpHitSender(DefaultHttpClient httpClient, GoogleAnalytics settings, Context context) {
        this.context = context.getApplicationContext();
        String prefix = decodeString(encodedStrings[240], 453, encodedStrings[41]);
        this.userAgent = String.format(decodeString(encodedStrings[57], encodedStrings[162] + 1, encodedStrings[4]), prefix, "3.0", Build.VERSION.RELEASE, Hit.formatLocale(Locale.getDefault()), Build.MODEL, Build.ID);
        this.httpClient = httpClient;
        this.settings = settings;
    }

    /**
     * Takes its settings from GoogleAnalytics.getInstance for the given context.
     */
    HttpHitSender(DefaultHttpClient httpClient, Context context) {
        this(httpClient, GoogleAnalytics.getInstance(context), context);
    }

    @Override
    public final boolean isNetworkAvailable() {
        // No active network or a network that is not connected gives false, after an info log.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(decodeString(encodedStrings[10], 172, encodedStrings[69]));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        Logger.instance.info(decodeString(decodeSeed >>> 1, 309, encodedStrings[89]));
        return false;
    }

    // Handles at most 40 hits per call and returns how many of them were processed.
    @Override
    public final int sendHits(ArrayList hits) {
        // Counts hits that need no further sending: dropped ones as well as sent ones.
        int handledHits = 0;
        boolean isFirstRequest = true;
        int i = 0;
        // At most 40 hits per call: a list of 100 processes indices 0 to 39 and leaves the rest to
        // later calls.
        int count = Math.min(hits.size(), 40);
        while (i < count) {
            Hit hit = (Hit) hits.get(i);
            URL url = buildUrl(hit);
            // A hit whose URL cannot be built is logged (with its payload only when debug is on)
            // and counted, so it is dropped rather than retried.
            if (url == null) {
                if (Logger.instance.isDebugEnabled()) {
                    Logger.instance.error(decodeString(encodedStrings[539], 203, -encodedStrings[538]) + hit.payload);
                } else {
                    Logger.instance.error(decodeString(encodedStrings[539], 430, encodedStrings[539] + 1));
                }
                handledHits++;
            } else {
                // The host, port and scheme come from the URL; the path is used separately as the
                // request target.
                HttpHost host = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
                String path = url.getPath();
                // A null or empty payload becomes "", which buildRequest then rejects, so the hit
                // is counted and dropped.
                String payload = TextUtils.isEmpty(hit.payload) ? "" : hit.payload;
                if (!TextUtils.isEmpty(payload)) {
                    long timeSinceCreated = System.currentTimeMillis();
                    StringBuilder sb = new StringBuilder();
                    sb.append(payload);
                    // The queue time is added only for a positive stored time that is not in the
                    // future. Example: a hit queued 1500 ms ago gets "&qt=1500". A cache buster
                    // "&z=" is always appended after it.
                    if (hit.queueTime > 0) {
                        long queueTime = timeSinceCreated - hit.queueTime;
                        if (queueTime >= 0) {
                            sb.append("&qt=").append(queueTime);
                        }
                    }
                    sb.append("&z=").append(hit.cacheBuster);
                    payload = sb.toString();
                }
                // A null request (empty payload or encoding failure) is counted as handled and
                // skipped.
                BasicHttpEntityEnclosingRequest request = buildRequest(payload, path);
                if (request == null) {
                    handledHits++;
                } else {
                    // Adds a header carrying the target host string, since the request line holds
                    // only the path.
                    request.addHeader(decodeString(encodedStrings[85], 520, encodedStrings[91]), host.toHostString());
                    if (Logger.instance.isDebugEnabled()) {
                        logRequest(request);
                    }
                    // Payloads over 8192 characters are logged and counted without being sent.
                    if (payload.length() > 8192) {
                        Logger.instance.error(decodeString(encodedStrings[85], encodedStrings[91], encodedStrings[240]));
                        handledHits++;
                    } else {
                        // Each hit that reaches the send step is recorded with the event tracker,
                        // whether or not dry run is on.
                        EventTracker.instance.track(EventTracker.Feature.GET_DRY_RUN);
                        // When settings.dryRun is set, nothing is sent. The hit is only logged
                        // and is still counted below.
                        if (this.settings.dryRun) {
                            Logger.instance.debug(decodeString(encodedStrings[168], 491, encodedStrings[50]));
                        } else {
                            try {
                                // The status broadcast fires once per call, just before the first
                                // real request, and never in dry run.
                                if (isFirstRequest) {
                                    NetworkStateReceiver.broadcastStatus(this.context);
                                    isFirstRequest = false;
                                }
                                HttpResponse response = this.httpClient.execute(host, request);
                                int responseCode = response.getStatusLine().getStatusCode();
                                HttpEntity entity = response.getEntity();
                                if (entity != null) {
                                    // Consuming the entity releases the underlying connection so
                                    // the client can reuse it for the next hit.
                                    entity.consumeContent();
                                }
                                // A non-200 status is only logged; the hit still counts as handled
                                // and is not retried.
                                if (responseCode != 200) {
                                    Logger.instance.error(decodeString(encodedStrings[486], 284, encodedStrings[135]) + response.getStatusLine().getStatusCode());
                                }
                            } catch (ClientProtocolException e) {
                                // A protocol error is logged and the hit is still counted as
                                // handled below.
                                Logger.instance.error(decodeString(-encodedStrings[175], 362, -encodedStrings[107]));
                            } catch (IOException e) {
                                // On an I/O error the method returns at once: this hit and any
                                // later ones are not counted, so they stay for another attempt.
                                byte b = encodedStrings[50];
                                Logger.instance.error(decodeString(b, b << 2, encodedStrings[59]) + e.getClass().getSimpleName());
                                Logger.instance.error(e.getMessage());
                                return handledHits;
                            }
                        }
                        handledHits++;
                    }
                }
            }
            i++;
        }
        return handledHits;
    }

    /**
     * Builds a GET with the payload as query string when path plus "?" plus payload is under 2036
     * characters. Otherwise it builds a POST to the bare path with the payload as body. Example: a
     * 5-character path and a 2030-character payload give 2036, so POST. It returns null for an
     * empty payload or when the body cannot be encoded.
     */
    private BasicHttpEntityEnclosingRequest buildRequest(String payload, String path) {
        if (TextUtils.isEmpty(payload)) {
            Logger.instance.error(decodeString(encodedStrings[50], 161, encodedStrings[84]));
            return null;
        }
        BasicHttpEntityEnclosingRequest request;
        String fullPath = path + "?" + payload;
        if (fullPath.length() < 2036) {
            request = new BasicHttpEntityEnclosingRequest("GET", fullPath);
        } else {
            request = new BasicHttpEntityEnclosingRequest("POST", path);
            try {
                request.setEntity(new StringEntity(payload));
            } catch (UnsupportedEncodingException e) {
                Logger.instance.error(decodeString(encodedStrings[50], decodeSeed << 1, encodedStrings[539]));
                return null;
            }
        }
        byte b = encodedStrings[59];
        // Every request that is built carries the User-Agent computed in the constructor.
        request.addHeader(decodeString(b, b | 0x1a4, encodedStrings[3]), this.userAgent);
        return request;
    }

    /**
     * Writes each header on its own line, then the request line, then the body under "POST:" when
     * an entity with available bytes exists. All of it goes out as one info log entry.
     */
    private static void logRequest(BasicHttpEntityEnclosingRequest request) {
        StringBuffer logBuffer = new StringBuffer();
        for (Header header : request.getAllHeaders()) {
            logBuffer.append(header.toString()).append("\n");
        }
        logBuffer.append(request.getRequestLine().toString()).append("\n");
        if (request.getEntity() != null) {
            try {
                InputStream contentStream = request.getEntity().getContent();
                if (contentStream != null) {
                    int contentLength = contentStream.available();
                    if (contentLength > 0) {
                        byte[] buf = new byte[contentLength];
                        contentStream.read(buf);
                        logBuffer.append("POST:\n");
                        logBuffer.append(new String(buf)).append("\n");
                    }
                }
            } catch (IOException e) {
                Logger.instance.info(decodeString(encodedStrings[50], 517, encodedStrings[537] - 1));
            }
        }
        Logger.instance.info(logBuffer.toString());
    }

    /**
     * The exact string "http:" selects one address; any other protocol value, null included,
     * selects the other. The chosen address passes through ServerSetting.rewrite before parsing,
     * and a malformed result is logged and gives null.
     */
    private static URL buildUrl(Hit hit) {
        URL url = null;
        String protocol = hit.protocol;
        try {
            String address;
            if ("http:".equals(protocol)) {
                byte b = encodedStrings[91];
                address = decodeString(b, b | 0x190, encodedStrings[50]);
            } else {
                byte b = encodedStrings[91];
                address = decodeString(b, b | 0x10f, encodedStrings[168]);
            }
            url = new URL(ServerSetting.rewrite(address));
        } catch (MalformedURLException e) {
            Logger.instance.warn(decodeString(encodedStrings[50], decodeSeed + 2, encodedStrings[40]));
        }
        return url;
    }

    // Rebuilds an obfuscated string from the deltas stored in encodedStrings.
    private static String decodeString(int key1, int key2, int key3) {
        // The length is key3 + 4 and the first value is 104 - key1. Each further byte adds the
        // next stored delta minus 2, reading from index 524 - key2 onward.
        int index = 524 - key2;
        byte[] source = encodedStrings;
        int pos = 0;
        int length = key3 + 4;
        int value = 104 - key1;
        byte[] out = new byte[length];
        if (source == null) {
            value = length + value - 2;
            index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (++pos == length) {
                return new String(out, 0);
            }
            value = value + source[index] - 2;
            index++;
        }
    }
}
