package com.yz.unity;

import android.app.Activity;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkManager;

import unity.tools.ReadAsset;

/**
 * The SDK's start: creates the parts and joins them, once the host activity exists.
 */
public class YzSDK {

    public static void init(Activity activity) {
        ConfigHandler.getInstance().initConfigFile(activity);
        SdkManager.getInstance().init(activity);
        ReadAsset.init(activity);
    }
}
