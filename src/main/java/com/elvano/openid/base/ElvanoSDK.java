package com.elvano.openid.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The install's own id (the "elvano id"), which OpenIdSDK reaches by name: made once per install
 * and kept in the preferences file "yzid_sp_name" under "elvano_id", where the login reads it.
 */
public class ElvanoSDK implements OpenIdBaseSDK {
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
        SharedPreferences prefs = context.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(prefs.getString("elvano_id", null))) {
            prefs.edit().putString("elvano_id", UUID.randomUUID().toString()).commit();
        }
    }

    /**
     * The install's id; "" before initYZID.
     */
    public String getElvanoId(Context context) {
        return context.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE).getString("elvano_id", "");
    }
}
