/*
 * Wraps Android SharedPreferences. Every file is opened in MODE_PRIVATE. The first group of
 * methods works on one fixed default file, and the createSave and three-argument getters work on a
 * file the caller names. A missing key reads as a fallback rather than an error, and the fallback
 * differs by method: "" for strings, 0 for the default file's int and -1 for a named file's int.
 * Booleans fall back to false in a named file and to the caller's value in the default file.
 * Writes go through apply(), except saveBoolean when isCommit is set.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: a default file, which a login or logout clears, and named files.
 */
public class PreferenceTools {
    private static final String DEFAULT_FILE = "yz_grarcade_normal";

    /**
     * Each call goes through getSharedPreferences, which hands back the same instance for the same
     * name within a process, so a write applied here is seen by the next read at once.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An unset key and a saved empty string both read as "", so callers can't tell the two
        // apart.
        return prefs(context, DEFAULT_FILE).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // 0 when unset, unlike the named-file getInt, which gives -1.
        return prefs(context, DEFAULT_FILE).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, defValue);
    }

    /**
     * isCommit writes at once; otherwise the write is applied in the background.
     */
    public static void saveBoolean(Context context, String key, boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = prefs(context, DEFAULT_FILE).edit().putBoolean(key, value);
        if (isCommit) {
            // commit() writes to disk on the calling thread before it returns; apply() updates
            // memory now and writes later.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void clear(Context context) {
        // Only the default file is emptied; keys written to named files through createSave* stay.
        prefs(context, DEFAULT_FILE).edit().clear().apply();
    }

    public static void createSaveBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void createSaveInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void createSaveString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // false when the key is unset.
        return prefs(context, file).getBoolean(key, false);
    }

    /**
     * -1 when unset.
     */
    public static int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, -1);
    }

    public static String getSaveString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }
}
