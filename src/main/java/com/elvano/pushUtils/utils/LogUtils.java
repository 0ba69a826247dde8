/*
 * Thin wrappers on android.util.Log at each level. String.valueOf turns a null message into the
 * text "null", so Log is never handed a null message.
 */
package com.elvano.pushUtils.utils;

import android.util.Log;

/**
 * Log of the local notification library, under one tag.
 */
public class LogUtils {
    private static final String TAG = "YZPush";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
