/*
 * Stand-in for Fabric's CommonUtils: logOrThrowIllegalStateException only logs the message as an
 * error.
 */
package io.fabric.sdk.android.services.common;

import android.util.Log;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static void logOrThrowIllegalStateException(String logTag, String errorMsg) {
        Log.e(logTag, errorMsg);
    }
}
