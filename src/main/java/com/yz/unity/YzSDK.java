package com.yz.unity;

import android.app.Activity;

import unity.tools.ReadAsset;

/**
 * The SDK's start: creates the parts and joins them, once the host activity exists.
 */
public class YzSDK {

    public static void init(Activity activity) {
        ReadAsset.init(activity);
    }
}
