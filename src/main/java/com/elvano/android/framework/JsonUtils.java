/*
 * Turns JSON text into a tree of the framework's map-based JSONObject and JSONArray, into a Map of
 * strings, or into a bean through one shared Gson, and writes beans back through the same Gson.
 * parseObject(String) parses with the platform's org.json tokenizer and copies the result through
 * convert. parseObject(String, Class) reuses that path for Map types and hands any other type to
 * Gson. Parse failures are logged through LogUtils and come back as null.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.android.framework.util.LogUtils;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses JSON text into framework JSON objects, maps of strings or beans. Beans are bound by
 * field, under the name a {@link JSONField} gives or the field's own name, nested beans and typed
 * lists included. Empty or malformed text gives null.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JSONField jsonField = field.getAnnotation(JSONField.class);
            return jsonField != null ? jsonField.name() : field.getName();
        }
    }).create();

    public static JSONObject parseObject(String text) {
        // Blank text, e.g. "  ", returns null before any parsing.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            // Only a top-level object is accepted; text such as "[1,2]" or "5" yields null without
            // a log entry.
            return value instanceof org.json.JSONObject ? (JSONObject) convert(value) : null;
        } catch (JSONException e) {
            LogUtils.e("parseObject failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A Map type receives every value as text (objects and arrays as their JSON text).
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // Map types bypass Gson: each value becomes its toString text, so a nested object
            // becomes its JSON text, 1.5 becomes "1.5" and a JSON null stays null.
            if (Map.class.isAssignableFrom(clazz)) {
                JSONObject object = parseObject(text);
                if (object == null) {
                    return null;
                }
                // clazz must be a concrete Map with a no-argument constructor, such as HashMap;
                // Map.class itself fails here and the result is null.
                Map<String, Object> map = (Map<String, Object>) clazz.newInstance();
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                }
                return (T) map;
            }
            return GSON.fromJson(text, clazz);
        } catch (Exception e) {
            // Any failure, Gson syntax errors included, is logged and becomes null instead of
            // being thrown.
            LogUtils.e("parseObject " + clazz.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes a bean with the same field names parseObject reads.
     */
    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Recursively copies org.json objects and arrays into the framework types; JSON null becomes
     * Java null, and strings, numbers and booleans pass through unchanged.
     */
    private static Object convert(Object value) throws JSONException {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject object = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For a key being iterated, get returns a value, possibly JSONObject.NULL, which
                // the recursive call maps to null.
                object.put(key, convert(source.get(key)));
            }
            return object;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            JSONArray array = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                array.add(convert(source.get(i)));
            }
            return array;
        }
        return value == org.json.JSONObject.NULL ? null : value;
    }
}
