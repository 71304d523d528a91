/*
 * Keeps named numeric totals, a list of JSON records and a profile object, and converts them to
 * and from one JSON string. merge adds incoming numbers into the totals, load replaces all three
 * parts from a JSON string, and save writes them back under the same three section names, so
 * save's output is what load reads. Section names and log text come from decodeString over a fixed
 * byte table.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StatsStore {
    HashMap stats = new HashMap();
    ArrayList records = new ArrayList();
    JSONObject profile = new JSONObject();

    public StatsStore() {
    }

    /**
     * Sums per name as doubles; a new name with a non-null value is inserted, and a null on either
     * side leaves the entry as it was. Example: totals {a=2} merged with {a=3, b=1} give a=5.0 and
     * b=1.0.
     */
    public final void merge(HashMap newStats) {
        for (String name : (Set<String>) newStats.keySet()) {
            Number current = ((Number) this.stats.get(name));
            Number added = ((Number) newStats.get(name));
            if ((current == null) && (added != null)) {
                this.stats.put(name, Double.valueOf(added.doubleValue()));
                continue;
            }
            if ((current == null) || (added == null)) {
                continue;
            }
            this.stats.put(name, Double.valueOf(current.doubleValue() + added.doubleValue()));
        }
    }

    public final void load(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject loadedProfile = new JSONObject();
        // Every section is optional: a missing profile or totals section becomes an empty object
        // or map, and a missing records section an empty list.
        if (root.has(decodeString(totals[5], totals[20], totals[62]))) {
            loadedProfile = root.getJSONObject(decodeString(totals[5], totals[20], totals[62]));
        }
        HashMap loadedStats = new HashMap();
        if (root.has(decodeString(totals[6], totals[20], totals[62]))) {
            JSONObject statsJson = root.getJSONObject(decodeString(totals[6], totals[20], totals[62]));
            Iterator<String> keys = statsJson.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // getDouble also accepts numeric strings; any other value throws JSONException.
                loadedStats.put(name, Double.valueOf(statsJson.getDouble(name)));
            }
        }
        ArrayList loadedRecords = new ArrayList();
        if (root.has(decodeString((totals[4] + 1), (totals[4] + 1) & 234, totals[62]))) {
            JSONArray recordsJson = root.getJSONArray(decodeString((totals[4] + 1), (totals[4] + 1) & 234, totals[62]));
            int index = 0;
            while (index < recordsJson.length()) {
                loadedRecords.add(recordsJson.getJSONObject(index));
                index++;
            }
        }
        // Fields are replaced only after all parsing has succeeded, so a JSONException leaves the
        // previous state untouched.
        this.profile = loadedProfile;
        this.stats = loadedStats;
        this.records = loadedRecords;
    }

    public final String save() {
        String result = null;
        try {
            JSONObject statsJson = new JSONObject();
            for (String name : (Set<String>) this.stats.keySet()) {
                // The Double cast holds because merge and load only ever store Double values.
                statsJson.put(name, ((Double) this.stats.get(name)));
            }
            JSONArray recordsJson = new JSONArray();
            Iterator iterator = this.records.iterator();
            while (iterator.hasNext()) {
                // Each record is cast to JSONObject, matching what load adds.
                recordsJson.put(((JSONObject) iterator.next()));
            }
            JSONObject root = new JSONObject();
            root.put(decodeString(totals[5], totals[20], totals[62]), this.profile);
            root.put(decodeString(totals[6], totals[20], totals[62]), statsJson);
            root.put(decodeString((totals[4] + 1), (totals[4] + 1) & 234, totals[62]), recordsJson);
            result = root.toString();
        }
        catch (JSONException e) {
            // On failure the error is logged and save returns null.
            Log.e(decodeString(totals[21], totals[2], totals[26]), decodeString(-totals[8], totals[26], totals[32]), e);
        }
        return result;
    }

    // Decodes an obfuscated string from the totals table.
    private static String decodeString(int seedStart, int lengthBase, int valueBase) {
        // Builds 47 - lengthBase bytes starting at 77 - valueBase; each next byte adds
        // totals[seedIndex] + 1, with the first table read at seedStart + 5 because the index
        // advances before each read.
        int resultIndex = 0;
        byte[] seed = totals;
        int currentValue = 77 - valueBase;
        int length = 47 - lengthBase;
        int seedIndex = seedStart + 4;
        byte[] result = new byte[length];
        int limit = length - 1;
        if (seed == null) {
            currentValue = currentValue + seedIndex + 1;
        }
        while (true) {
            result[resultIndex] = ((byte) currentValue);
            seedIndex++;
            if (resultIndex++ == limit) {
                return new String(result, 0);
            }
            currentValue = currentValue + seed[seedIndex] + 1;
        }
    }

    private static final byte[] totals = {
            81,-48,36,-22,60,2,-1,78,-15,14,27,14,-9,-16,12,-10,6,-44,14,-8,
            43,5,-10,-9,-69,77,0,4,-85,86,-6,-10,10,-16,-70,54,9,7,10,-12,4,-8,-72,52,29,-15,12,-83,47,33,-4,0,-12,12,1,-12,-5,13,-84,
            83,-6,-80,41,8,-5,-2,60,14,-1,-12,8,-11
    };
}
