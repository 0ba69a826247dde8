/*
 * Forwards module framework messages to Android's Log at verbose, debug, warning and error level;
 * a null message is written as "null".
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * Log of the module framework, under one tag.
 */
public class BCoreLog {
    private static final String TAG = "BCore";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
