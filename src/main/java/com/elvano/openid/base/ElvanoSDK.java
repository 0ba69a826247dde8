package com.elvano.openid.base;

import android.content.Context;

import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;

/**
 * The install's own id (the "elvano id"), which OpenIdSDK reaches by name: the install's YZ id,
 * kept in the preferences file "yzid_sp_name" under "elvano_id", where the login reads it.
 */
public class ElvanoSDK implements OpenIdBaseSDK {
    /**
     * This is an eager singleton, made when the class loads, with one instance for the process.
     */
    private static final ElvanoSDK INSTANCE = new ElvanoSDK();

    private ElvanoSDK() {
    }

    public static ElvanoSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the install's id when it has none. isNeedTracker asks for install tracking, which
     * this id does not do.
     */
    public void initYZID(Context context, Boolean isNeedTracker) {
        // isNeedTracker is never read here, so true and false behave alike.
        YZIDManager.getInstance().getYZID(context);
    }

    /**
     * The install's id; "" before initYZID.
     */
    public String getElvanoId(Context context) {
        return PreferenceTools.getSaveString(context, "yzid_sp_name", "elvano_id");
    }
}
