/*
 * Holds a keyed list of ConfigEntry items that it parses from, and writes back to, a JSON array
 * string. The constructor requires a key and parses the text at once; toJson writes each entry as
 * an object under the same four field names parseItems reads, so its output can be fed back to the
 * constructor. Field names come from decodeString over a fixed byte table. Identity rests on the
 * key alone, and subclasses supply a label and a refresh step.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Keyed list of entries that is read from and written to a JSON array string.
*/
public abstract class ItemList {

    private Date date;

    public ConfigEntry[] items;

    public String key;

    /**
     * A null key is rejected with IllegalArgumentException before anything is stored, since equals
     * and hashCode both depend on it.
     */
    public ItemList(String aKey, String itemsJSON, Date aDate) {
        if (aKey == null) {
            throw new IllegalArgumentException(decodeString(keyBytes[21], keyBytes[17], 42));
        }
        key = aKey;
        date = aDate;
        parseItems(itemsJSON);
    }

    private void parseItems(String itemsJSON) {
        // Null or empty text leaves items null, not an empty array.
        if (!TextUtils.isEmpty(itemsJSON)) {
            try {
                JSONArray array = new JSONArray(itemsJSON);
                ArrayList<ConfigEntry> newItems = new ArrayList<ConfigEntry>();
                for (int i=0; i < array.length(); i++) {
                    // Entries that carry no explicit code field get code 4.
                    int code = 4;
                    String name = null;
                    String value = null;
                    String sites = null;
                    String element = array.getString(i);
                    // Each element is read as a string; one starting with '{' is parsed as an
                    // object whose fields are all optional, while any other element becomes the
                    // value with code 4 and no name or sites. Example: the array ["x"] yields one
                    // entry with value x.
                    if (element.startsWith("{")) {
                        JSONObject entry = new JSONObject(element);
                        if (entry.has(decodeString(keyOffset&0xf, keyBytes[21], keyBytes[16]))) {
                            code = entry.getInt(decodeString(keyOffset&0xf, keyBytes[21], keyBytes[16]));
                        }
                        // A field that is missing or JSON null leaves its variable null.
                        if (entry.has(decodeString(keyBytes[10], keyBytes[22] - 1, keyBytes[21])) && !entry.isNull(decodeString(keyBytes[10], keyBytes[22] - 1, keyBytes[21]))) {
                            name = entry.getString(decodeString(keyBytes[10], keyBytes[22] - 1, keyBytes[21]));
                        }
                        if (entry.has(decodeString(-keyBytes[26], keyBytes[13] - 1, keyBytes[21])) && !entry.isNull(decodeString(-keyBytes[26], keyBytes[13] - 1, keyBytes[21]))) {
                            value = entry.getString(decodeString(-keyBytes[26], keyBytes[13] - 1, keyBytes[21]));
                        }
                        if (entry.has(decodeString(keyBytes[21], keyBytes[10], keyBytes[10] - 3)) && !entry.isNull(decodeString(keyBytes[21], keyBytes[10], keyBytes[10] - 3))) {
                            sites = entry.getString(decodeString(keyBytes[21], keyBytes[10], keyBytes[10] - 3));
                        }
                    }
                    else {
                        value = element;
                    }
                    // Entries whose value is null or empty are dropped, so items can be shorter
                    // than the array, or empty.
                    if (!TextUtils.isEmpty(value)) {
                        ConfigEntry item = new ConfigEntry(code, name, value, sites);
                        newItems.add(item);
                    }
                }
                items = newItems.toArray(new ConfigEntry[newItems.size()]);
            }
            catch (JSONException e) {
                return;
            }
        }
        else {
            items = null;
        }
    }

    public abstract String getLabel();

    public abstract void refresh();

    public final String toJson() {
        // Returns null when items is null or empty, and also after a JSONException, once its stack
        // trace is printed.
        String result = null;
        if (items != null && items.length > 0) {
            try {
                JSONArray array = new JSONArray();
                for (int i=0; i < items.length; i++) {
                    JSONObject json = new JSONObject();
                    // These names match the ones read in parseItems; org.json's put with a null
                    // value removes the field, so a null name, value or url is left out and reads
                    // back as null.
                    json.put(decodeString(keyOffset&0xf, keyBytes[21], keyBytes[16]), items[i].code);
                    json.put(decodeString(keyBytes[10], keyBytes[22] - 1, keyBytes[21]), items[i].name);
                    json.put(decodeString(-keyBytes[26], keyBytes[13] - 1, keyBytes[21]), items[i].value);
                    json.put(decodeString(keyBytes[21], keyBytes[10], keyBytes[10] - 3), items[i].url);
                    // Putting at index i keeps the array in the same order as items.
                    array.put(i, json);
                }
                result = array.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality, like hashCode, uses only the key, so two lists with the same key but different
        // items are equal.
        ItemList other = (ItemList) o;
        return key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }



    /**
     * Byte table read by decodeString; each entry adjusts one output byte.
     */
    private static final byte keyBytes[] = { 0x4a, 0x43, -0x2e, 0x3a, -0x06, -0x05, 0x1d, -0x01, 0x15, 0x01, 0x07, -0x1e, 0x19, 0x0b, -0x19, 0x02, 0x0f, 0x10, 0x17, -0x0c, 0x19, 0x00, 0x14, -0x15, -0x02, 0x1c, -0x03, 0x15, 0x05, 0x08, 0x17, 0x06, 0x0d };

    /**
     * Used only masked with 0xf, so just its low four bits matter.
     */
    private static int keyOffset = 52;

    // Decodes an obfuscated string from the keyBytes table.
    private static String decodeString(int lengthBase, int seedBase, int valueBase) {
        // Builds lengthBase + 4 bytes: the first is valueBase + 68, and each next one is the
        // previous minus keyBytes[seedIndex] plus 12, with seedIndex starting at seedBase + 4.
        // Each value is truncated to a byte, and new String(bytes, 0) maps each byte to a char
        // from 0 to 255.
        int resultIndex = -1;
        final byte[] seed = keyBytes;
        int seedIndex = seedBase + 4;
        int currentValue = valueBase + 68;
        int length = lengthBase + 4;
        byte[] result = new byte[length];
        int limit = length - 1;
        if (seed == null) {
            currentValue = seedIndex + -currentValue + 12;
            seedIndex++;
        }
        // At least one byte is always written before the limit check, so the computed length must
        // be positive.
        while (true) {
            resultIndex++;
            result[resultIndex] = (byte) currentValue;
            if (resultIndex == limit) {
                return new String(result, 0);
            }
            currentValue = currentValue + -seed[seedIndex] + 12;
            seedIndex++;
        }
    }

}
