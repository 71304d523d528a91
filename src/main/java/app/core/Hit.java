package app.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One stored hit, as the local store hands it to the sender, with the copy's text helpers.
 */
final class Hit {
    final String payload;
    final long queueTime;
    final long cacheBuster;
    final String protocol;

    Hit(String payload, long queueTime, long cacheBuster, String protocol) {
        this.payload = payload;
        this.queueTime = queueTime;
        this.cacheBuster = cacheBuster;
        this.protocol = protocol;
    }

    /** The language and country in lower case, such as en-us. */
    static String formatLocale(Locale locale) {
        if (locale == null || locale.getLanguage().isEmpty()) return null;
        String country = locale.getCountry();
        return (locale.getLanguage() + (country.isEmpty() ? "" : "-" + country)).toLowerCase(Locale.US);
    }

    /** A percentage; one that can't be read keeps every hit. */
    static double parseSampleRate(String rate) {
        try {
            return Double.parseDouble(rate);
        } catch (NumberFormatException e) {
            return 100.0;
        }
    }

    /** The query of a campaign URL, or the text itself when it is a bare query. */
    static String extractCampaign(String referrer) {
        if (referrer == null) return null;
        int query = referrer.indexOf('?');
        return query < 0 ? referrer : referrer.substring(query + 1);
    }

    /** name=value pairs joined by '&', URL-decoded. */
    static Map toMap(String query) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) map.put(Uri.decode(pair.substring(0, equals)), Uri.decode(pair.substring(equals + 1)));
        }
        return map;
    }
}
