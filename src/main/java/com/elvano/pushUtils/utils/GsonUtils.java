package com.elvano.pushUtils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON text of beans and maps. Whole numbers read back as whole numbers.
 */
public class GsonUtils {
    /**
     * LONG_OR_DOUBLE reads 3 back as Long 3 and 3.5 as Double 3.5; Gson's default would give
     * Double 3.0 for the first.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static String toString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is empty or not a JSON object.
     */
    public static Map<String, Object> toMaps(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Malformed text is logged and turned into null rather than an exception.
            LogUtils.w("toMaps failed: " + e.getMessage());
            return null;
        }
    }
}
