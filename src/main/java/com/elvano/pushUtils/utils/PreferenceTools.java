/*
 * Reads and writes booleans and ints in one private SharedPreferences file. The file's name lives
 * in a static field, so init switches the file for every later call in the process.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file, "yz_push" until init names another.
 */
public class PreferenceTools {
    /**
     * Calls made before init use this file; values written there are not seen once init names
     * another.
     */
    private static String sName = "yz_push";

    public static void init(String name) {
        sName = name;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(sName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return preferences(context).getBoolean(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply writes in the background: the value is readable at once in this process but may
        // not yet be on disk.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return preferences(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
