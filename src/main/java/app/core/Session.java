package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The properties of this run of the app, such as where its installation id came from.
 */
public class Session {
    final JSONObject properties = new JSONObject();

    public void addProperties(JSONObject added) throws JSONException {
        for (Iterator<String> keys = added.keys(); keys.hasNext();) {
            String key = keys.next();
            properties.put(key, added.get(key));
        }
    }
}
