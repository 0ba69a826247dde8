package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * "" for null; JSON values as their JSON text.
     */
    public static String toString(Object value) {
        // Any non-null value goes through toString, e.g. 3 becomes "3" and true becomes "true".
        return value == null ? "" : value.toString();
    }

    /**
     * Each value as text, nested objects and arrays as their JSON text.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // A JSON null value becomes "", the same as an empty string.
                map.put(entry.getKey(), toString(entry.getValue()));
            }
        }
        return map;
    }
}
