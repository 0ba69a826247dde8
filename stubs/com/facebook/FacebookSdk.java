/*
 * Stand-in for the Facebook SDK's FacebookSdk: the stand-in sign-in needs no app id or network,
 * so sdkInitialize only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize (stand-in) for " + context.getPackageName());
    }
}
