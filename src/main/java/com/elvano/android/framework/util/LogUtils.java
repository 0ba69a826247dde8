/*
 * Writes framework messages to Android's Log at debug or error level; String.valueOf logs a null
 * message as "null".
 */
package com.elvano.android.framework.util;

import android.util.Log;

/**
 * Framework log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "ElvanoFramework";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
