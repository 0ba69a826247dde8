/*
 * Forwards the ad plug-ins' messages to Android's Log at debug, warning and error level, under the
 * caller's tag.
 */
package com.elvano.adsdk.util;

import android.util.Log;

/**
 * Log of the ad plug-ins.
 */
public class AdLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
