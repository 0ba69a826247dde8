/*
 * Stand-in for the outside device-id SDK that OpenIdSDK loads by name (the SDK is not part of this
 * project): once started it gives this device's id, the device's Android id or, where the device
 * has none, the id made once for this install; empty until initShumei ran.
 */
package com.elvano.analysis.ext;

import android.content.Context;

import com.elvano.openid.base.OpenIdBaseSDK;
import com.elvano.sdk.gtarcade.common.util.Tools;

public class ShumeiSdk implements OpenIdBaseSDK {
    private static final ShumeiSdk INSTANCE = new ShumeiSdk();
    private String mId = "";

    public static ShumeiSdk getInstance() {
        return INSTANCE;
    }

    public void initShumei(Context context, String gameId) {
        mId = Tools.getDeviceId(context);
    }

    public String getShumeiId() {
        return mId;
    }
}
