package com.elvano.h5sdklib.utils;

import android.util.Log;

/**
 * Log of the H5 SDK, under one tag.
 */
public class H5SDKLog {
    /**
     * String.valueOf logs a null message as the text "null".
     */
    private static final String TAG = "H5SDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
