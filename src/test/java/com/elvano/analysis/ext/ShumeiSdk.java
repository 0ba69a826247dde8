package com.elvano.analysis.ext;

import android.content.Context;

import com.elvano.openid.base.OpenIdBaseSDK;

/**
 * The device as the outside device-id SDK sees it, which OpenIdSDK loads by name and the app does
 * not ship: once started it gives this device's id.
 */
public class ShumeiSdk implements OpenIdBaseSDK {
    public static final String DEVICE_ID = "test-device-0001";
    private static final ShumeiSdk INSTANCE = new ShumeiSdk();
    private String mId = "";

    public static ShumeiSdk getInstance() {
        return INSTANCE;
    }

    public void initShumei(Context context, String gameId) {
        mId = DEVICE_ID;
    }

    public String getShumeiId() {
        return mId;
    }
}
