/*
 * Asks a remote service whether an installed package is clean, pending, malicious or suspicious.
 * verifyPackage sends a SHA-1 of the package's APK with its name and a system-or-user flag through
 * JsonResponse, while uploadPackage posts the APK file itself over its own HTTP client; both turn
 * the reply into an EngineResult through parseResult. Hashing uses a native routine when the
 * static block loaded its library, and a Java digest otherwise. The install token is computed once
 * per instance in the constructor and reused in every request URL.
 */
package com.solvivia.it.protect.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Formatter;
import java.util.HashMap;

import app.core.Analytics;
import app.core.MainApplication;
import app.core.ServerSetting;
import app.core.DelayedRetrier;
import app.core.DeviceIds;
import app.core.JsonResponse;
import app.core.ScanState;
import app.core.StringTable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SecurityEngine {

    //----SECURITY-----------------------
    // Encoded string table read by decode(); must be initialized before the static block below
    private static final byte ENCODED[] = new byte[]{55,27,103,66,-11,1,5,55,12,1,-67,17,3,-12,61,5,-69,20,-14,-3,6,0,-1,4,-4,16,3,-16,71,-58,-10,70,-51,-4,4,3,-7,58,4,-2,-12,-33,37,8,1,1,17,-66,6,40,25,-77,78,-65,8,-17,12,44,25,-77,78,-73,16,-1,-7,11,-5,3,41,25,-77,78,-76,-5,7,0,16,-7,49,25,-77,6,3,-7,7,-49,48,3,1,1,3,-51,51,-3,-40,1,42,7,-5,2,0,8,-50,2,48,-1,7,-8,2,6,-50,48,-14,1,5,4,7,3,-18,12,-5,2,64,-70,9,11,55,-50,-12,11,-13,4,7,6,55,-65,16,-1,-7,11,-5,3,57,-51,-16,16,-4,0,-12,18,6,-10,-6,15,44,-37,-15,3,-12,66,-21,-40,4,5,-8,-5,72,-19,-46,8,-8,8,-1,-4,10,-32,-14,20,-7,-2,-6,-24,7,8,-12,11,-7,8,2,69,-81,14,-13,4,2,2,-4,15,44,27,-4,-77,3,-2,17,-11,
            1,5,55,12,1,-67,17,3,-12,61,5,-69,20,-14,-3,6,0,-1,4,-4,16,3,-16,71,-58,-10,70,-67,17,3,-12,61,4,-2,-12,-33,37,8,1,1,17,-66,6,40,25,-77,78,-65,8,-17,12,44,25,-77,78,-73,16,-1,-7,11,-5,3,41,25,-77,78,-63,-2,-2,8,-8,14,-11,9,41,25,-77,-77,84,-83,6,1,80,-75,12,-16,12,3,70,-83,6,80,-84,6,5,-2,15,-2,69,-7,4,-77,75,-26,1,80,-75,12,-16,12,3,70,-83,6,80,-84,6,5,-2,15,-2,2,15,58,-10,-18,-13,4,2,2,-4,15,35,-43,12,0
    };
    //----SECURITY-----------------------

    private final String installToken;
    private static boolean isNdkLoaded;
    static {
        // The native SHA-1 is used when the library loads. A failed load leaves isNdkLoaded false,
        // and every hash then falls back to computeFileSha1.
        try {
            System.loadLibrary(decode(ENCODED[122],-ENCODED[61],166));
            isNdkLoaded = true;
        } catch (UnsatisfiedLinkError ule) {
            isNdkLoaded = false;
        }
    }
    /**
     * Pairs a scan state with an optional message, which holds exception text on ERROR and stays
     * null on NO_RESPONSE.
     */
    public static final class EngineResult {
        public final ScanState status;
        public final String message;

        public EngineResult(ScanState status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    /**
     * Gives DelayedRetrier a schedule of three delays of 100 each and keeps a reference to the
     * engine that created it.
     */
    public final class TimeoutParams extends DelayedRetrier {
        private SecurityEngine engine;

        public TimeoutParams() {
            super(new long[] { 100, 100, 100 });
            this.engine = SecurityEngine.this;
        }
    }

    /**
     * The parameter order is seed, size, offset. The length is 79 - size, so size 60 gives 19
     * characters; the first character is seed + 37, and each later one is the previous minus
     * table[pos] plus 1, with pos starting at offset + 4.
     */
    private static String decode(int seed, int size, int offset) {
        byte[] table = ENCODED;
        int length = 79 - size;
        int index = -1;
        int ch = seed + 37;
        int pos = offset + 4;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (table == null) {
            int start = pos;
            pos++;
            ch = start + -last + 1;
        }
        while (true) {
            index++;
            chars[index] = (byte) ch;
            if (index == last) {
                return new String(chars, 0);
            }
            byte delta = table[pos];
            pos++;
            ch = ch + -delta + 1;
        }
    }


    /**
     * Building the token here may also create and store the application's install id, so every
     * request from this engine carries the same token.
     */
    public SecurityEngine(Context context) {
        this.context = context;
        this.installToken = buildInstallToken(context);
    }

    private Context context;

    /**
     * Any exception becomes ERROR carrying the exception text, and a reply that parses to null
     * JSON becomes NO_RESPONSE after being logged.
     */
    public EngineResult verifyPackage(ApplicationInfo packageInfo) {
        try {

            TimeoutParams timeoutParams = new TimeoutParams();

            String urlFormat = decode(-ENCODED[10],ENCODED[5],ENCODED[21]);
            String path = packageInfo.publicSourceDir;

            String packageId = packageInfo.packageName;

            String hash = isNdkLoaded ? sha1FileHash(path) : SecurityEngine.computeFileSha1(path);

            // Masking with FLAG_SYSTEM picks one of two type strings, depending on whether the
            // package is a system app.
            String type = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                    ? decode(ENCODED[288]-1,ENCODED[308],198) : decode(-ENCODED[53],ENCODED[308]-1,146);

            // The placeholders are filled in order: token, hash, package name, type. The token is
            // already URL-encoded by buildInstallToken, and the type is inserted as is.
            String requestUrl = String.format(urlFormat,
                    installToken, // installToken
                    URLEncoder.encode(hash, decode(ENCODED[288],ENCODED[308]-1,323)),
                    URLEncoder.encode(packageId, decode(ENCODED[288],ENCODED[308]-1,323)), //packageId
                    type
            );

            JsonResponse http = new JsonResponse(requestUrl, timeoutParams);
            String headerName = decode(ENCODED[92],ENCODED[14]+1,150);
            String headerValue = decode(-ENCODED[167],ENCODED[86]-1,-ENCODED[51]);
            // The header map may be absent on a new JsonResponse, so one is created before the
            // extra header is added.
            if (http.headers == null) {
                http.headers = new HashMap<>();
            }
            http.headers.put(headerName, headerValue);
            JSONObject result = http.parseJson();
            if (result == null) {
                StringTable.logError("EXCEPTION_JSON_NULL", null);

                return new EngineResult(ScanState.NO_RESPONSE, null);
            } else {
                return parseResult(result);
            }
        } catch (Exception e) {
            return new EngineResult(ScanState.ERROR, e.toString());
        }
    }

    /**
     * Unlike verifyPackage, this sends the whole APK, so it uses long timeouts and a size limit.
     * Network failures yield NO_RESPONSE, and every other failure is reported to Analytics and
     * returned as ERROR.
     */
    public EngineResult uploadPackage(ApplicationInfo packageInfo) {
        DefaultHttpClient client = null;
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            //set the timeout in milliseconds until a connection is established
            int timeoutConnection = 300000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            //set the socket timeout in milliseconds
            int timeoutSocket = 300000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            //get the http client
            client = new DefaultHttpClient(httpParameters);

            String path = packageInfo.publicSourceDir;
            String packageId = packageInfo.packageName;

            String hash = isNdkLoaded ? sha1FileHash(path) : SecurityEngine.computeFileSha1(path);

            File file = new File(path);
            // max 51 MB
            if (file.length() > 53477376L) {
                return new EngineResult(ScanState.ERROR, decode(ENCODED[86]-1,ENCODED[14]-1,305));
            }

            String urlFormat = decode(-ENCODED[10],ENCODED[21],ENCODED[21]|0xc9);
            String requestUrl = String.format(urlFormat,
                    installToken,
                    URLEncoder.encode(hash, decode(ENCODED[288],ENCODED[308]-1,323)),
                    URLEncoder.encode(packageId, decode(ENCODED[288],ENCODED[308]-1,323)),
                    URLEncoder.encode(file.getName(), decode(ENCODED[288],ENCODED[308]-1,323))
            );
            // Only this path passes the URL through ServerSetting.rewrite; verifyPackage hands its
            // URL straight to JsonResponse.
            HttpPost request = new HttpPost(ServerSetting.rewrite(requestUrl));
            request.addHeader(decode(ENCODED[92],ENCODED[14]+1,150), decode(-ENCODED[167],ENCODED[86]-1,-ENCODED[51]));

            FileEntity fileEntity = new FileEntity(file,decode(ENCODED[14]-1,ENCODED[49],ENCODED[49]|0x44));
            // Chunked transfer lets the file be streamed without sending its length first.
            fileEntity.setChunked(true);
            request.setEntity(fileEntity);

            // network failures leave the response null and are reported as NO_RESPONSE
            HttpResponse response = null;
            // Only these three exception types are swallowed; any other IOException reaches the
            // outer catch and becomes ERROR.
            try {
                response = client.execute(request);
            } catch (UnknownHostException e) {
            } catch (SocketTimeoutException e) {
            } catch (ConnectException e) {
            }

            if (response == null) {
                return new EngineResult(ScanState.NO_RESPONSE, null);
            }

            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                // The content is closed to release the connection before the non-200 status is
                // thrown, which the outer catch turns into ERROR carrying the reason phrase.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }

            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            try {
                response.getEntity().writeTo(responseBuffer);
            } finally {
                responseBuffer.close();
            }

            // toString decodes the buffered body with the platform default charset.
            String responseString = responseBuffer.toString();
            // An empty body is treated as no answer rather than as a JSON error.
            if (TextUtils.isEmpty(responseString)) {
                return new EngineResult(ScanState.NO_RESPONSE, null);
            }
            JSONObject root = new JSONObject(new JSONTokener(responseString));
            return parseResult(root);
        } catch (Exception e) {
            Analytics.trackException(e);
            return new EngineResult(ScanState.ERROR, e.toString());
        } finally {
            // Each upload has its own client, so its connections are closed here.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * A missing or non-integer result field throws JSONException and yields ERROR. An integer 2
     * maps to MALWARE, and an unlisted value such as 7 maps to ERROR.
     */
    private static EngineResult parseResult(JSONObject root) {
        try {
            int result = root.getInt(decode(ENCODED[57]+1,-ENCODED[10],-ENCODED[10]|260));
            ScanState status;
            switch (result) {
                case 0:
                    status = ScanState.CLEAN;
                    break;
                case 1:
                    status = ScanState.PENDING;
                    break;
                case 2:
                    status = ScanState.MALWARE;
                    break;
                case 3:
                    status = ScanState.SUSPICIOUS;
                    break;
                default:
                    status = ScanState.ERROR;
            }
            // The message is optional; when its key is absent, the result carries null.
            String message = root.has(decode(31,ENCODED[166],171)) ? root.getString(decode(31,ENCODED[166],171)) : null;
            return new EngineResult(status, message);
        } catch (JSONException e) {
            return new EngineResult(ScanState.ERROR, e.toString());
        }
    }

    /**
     * The install id is created at most once and stored on the application object, so later
     * engines reuse it. If encoding fails, the token stays an empty string.
     */
    private static String buildInstallToken(Context context) {
        MainApplication app = MainApplication.getInstance(context);
        if (app.appId == null) {
            app.appId = DeviceIds.getInstallationId(app, MainApplication.session);
        }
        String installId = app.appId;

        String enc = "";
        try {
            enc = URLEncoder.encode(installId, decode(ENCODED[288],ENCODED[308]-1,323));
        } catch (UnsupportedEncodingException e) {}
        return enc;
    }

    /**
     * Exposes the same native-or-Java choice that the request methods make inline.
     */
    public static String computeFileHash(String path) {
        if (isNdkLoaded) {
            return sha1FileHash(path);
        } else {
            return computeFileSha1(path);
        }
    }

    /**
     * The digest stream updates the SHA-1 as a side effect of reading 8192-byte chunks, and the
     * data itself is discarded. On any exception the stack trace is printed and an empty string is
     * returned.
     */
    private static String computeFileSha1(String path) {
            try
            {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                FileInputStream fs = new FileInputStream(path);
                DigestInputStream digestStream = new DigestInputStream(fs, digest);
                byte[] buffer = new byte[8192];
                while (digestStream.read(buffer) >= 0) {}
                fs.close();

                // "SHA-1" hash value
                return toHex(digest.digest());
            }catch(Exception e)
            {
                e.printStackTrace();
                return ""; // Error computing the contents of the file
            }
    }

    /**
     * Each byte becomes two lowercase hex digits, so -1 gives ff and 10 gives 0a; a 20-byte SHA-1
     * gives 40 characters.
     */
    private static String toHex(final byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    /**
     * Callable only when isNdkLoaded is true; otherwise the link fails at the first call.
     */
    private static native String sha1FileHash(final String filePath);

    /**
     * A PENDING result without a message; the same instance is returned every time, and its fields
     * are final.
     */
    private static final EngineResult defaultResult = new EngineResult(ScanState.PENDING, null);

    public static EngineResult getDefaultResult() {
        return defaultResult;
    }
}
