package com.elvano.android.framework.util;

import android.content.Context;
import android.webkit.WebSettings;

public class OtherUtils {

    /**
     * The device's default web user agent.
     */
    public static String getUserAgent(Context context) {
        // Needs API level 17; older devices throw NoSuchMethodError.
        return WebSettings.getDefaultUserAgent(context);
    }
}
