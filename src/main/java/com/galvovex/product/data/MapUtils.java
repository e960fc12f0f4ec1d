/*
 * Reads values from loosely typed article maps and converts between maps and flat JSON objects.
 * Absent or unparsable data yields "", 0 or an empty map rather than an exception.
 */
package com.galvovex.product.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads values out of the article maps the lists are built from.
 */
public class MapUtils {

    /** The value as text, or "" when absent. */
    public static String getString(Map map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        // Any stored type becomes its toString text, so a stored Integer 3 comes back as "3".
        return value == null ? "" : value.toString();
    }

    /** The value as a number, or 0 when absent or not a number. */
    public static int getInt(Map map, String key) {
        String value = getString(map, key).trim();
        try {
            // Whole numbers parse directly. " 12.7" trims to "12.7", fails here, and falls back to
            // the truncating double parse, giving 12; "abc" or "" gives 0. Text out of int range,
            // such as 3000000000, saturates to Integer.MAX_VALUE through the cast.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static String toJson(Map map) {
        return new JSONObject(map).toString();
    }

    public static HashMap<String, String> parseJson(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is flattened to its string form, so nested objects and arrays arrive
                // as JSON text. A parse failure leaves the map empty.
                map.put(key, obj.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
