package com.mellerel.framework.util;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * The device id sent with orders and deliveries: the account SDK's id of this install.
 */
public class DeviceUtil {

    public static String getDeviceID(Context context) {
        return Tools.getDeviceId(context);
    }

    public static String getDeviceIDNew(Context context) {
        return Tools.getDeviceId(context);
    }
}
