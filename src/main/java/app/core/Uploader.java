package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds crash reports as JSON and posts them to the crash-report server.
 */
final class Uploader {
    static final String URL = "https://crash.solvivia.com/v1/report";
    private static final Set<String> uploaded = new HashSet<String>();

    static String buildReport(String trace, String release, String model, String maker, String brand, long unixTime,
                              String sessionId, String tag, int handled, long msFromStart, HashMap memory)
            throws JSONException {
        JSONObject report = new JSONObject();
        report.put("stacktrace", trace);
        report.put("release", release);
        report.put("model", model);
        report.put("manufacturer", maker);
        report.put("brand", brand);
        report.put("time", unixTime);
        report.put("session", sessionId);
        report.put("tag", tag);
        report.put("handled", handled);
        report.put("ms_from_start", msFromStart);
        report.put("memory", new JSONObject(memory));
        return report.toString();
    }

    /** Posts the report on its own thread, so that the crashing thread only waits for it. */
    static void submitReport(final String report) {
        new Thread("crash-report") {
            @Override
            public void run() {
                upload(report, 1);
            }
        }.start();
    }

    static synchronized boolean isUploaded(String report, int mode) {
        return uploaded.contains(report);
    }

    static void upload(String report, int mode) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(URL)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(report.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() == 200) {
                synchronized (Uploader.class) {
                    uploaded.add(report);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            StringTable.logError("crash report not sent", e);
        }
    }
}
