package app.core;

import android.util.Log;

import java.util.Map;

/** Reads what a reply's headers say about it. */
public final class ErrorLogger {
    public static void log(Throwable error, String format, Object... args) {
        Log.e("Request", String.format(format, args), error);
    }

    public static final class Parsing {
        public static final HeaderParser headerParser = new HeaderParser();
    }

    public static final class HeaderParser {
        /** The charset the Content-Type names, else ISO-8859-1 as HTTP says. */
        public String parseCharset(Map<String, String> headers) {
            String type = headers == null ? null : headers.get("Content-Type");
            if (type != null) {
                for (String part : type.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) return pair[1];
                }
            }
            return "ISO-8859-1";
        }

        /** No reply is cached here. */
        public Object parseCacheHeaders(ChunkBuffer response) {
            return null;
        }
    }
}
