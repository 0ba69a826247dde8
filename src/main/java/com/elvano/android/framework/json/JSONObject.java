/*
 * Keeps a JSON object as a LinkedHashMap, so keys stay in insertion order, with typed getters and
 * a toString that writes compact JSON. JSONArray.toString shares appendValue, so nested objects
 * and arrays are written recursively.
 */
package com.elvano.android.framework.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object as an ordered map; nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        // Any value comes back as its toString text, so a nested object is returned as JSON text.
        return value == null ? null : value.toString();
    }

    /**
     * 0 when the key is absent or its value is not a number.
     */
    public int getIntValue(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed as a decimal and truncated, e.g. "3.9" gives 3, just as intValue
            // turns 3.9 into 3.
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JSONObject getJSONObject(String key) {
        // These casts throw ClassCastException when the value has another type; an absent key
        // gives null.
        return (JSONObject) get(key);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) get(key);
    }

    public String toJSONString() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            // org.json's quote adds the surrounding quotes and escapes the key.
            builder.append(org.json.JSONObject.quote(entry.getKey())).append(':');
            appendValue(builder, entry.getValue());
        }
        return builder.append('}').toString();
    }

    static void appendValue(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            // Numbers, booleans and nested containers are written bare; every other value, strings
            // included, is quoted and escaped, e.g. a"b becomes "a\"b".
            builder.append(value);
        } else {
            builder.append(org.json.JSONObject.quote(value.toString()));
        }
    }
}
