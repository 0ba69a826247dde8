/*
 * Stand-in for the AppsFlyer SDK's ShareInviteHelper: invite links under the OneLink id set on
 * AppsFlyerLib, and invites recorded there.
 */
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }

    public static void logInvite(Context context, String channel, Map<String, String> params) {
        AppsFlyerLib.getInstance().recordInvite(channel, params);
    }
}
