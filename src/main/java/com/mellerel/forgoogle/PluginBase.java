/*
 * A singleton whose helpers are mostly static; only setlog and setParam need the instance.
 * setParam builds the flat string map that PayHandler stores and posts as the delivery request's
 * body. The preference helpers read and write single strings in any named private preferences
 * file.
 */
package com.mellerel.forgoogle;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the Google pay plug-in: its functions callable by name, preferences, texts, logs and
 * the delivery request's fields.
 */
public class PluginBase {
    private static final PluginBase sInstance = new PluginBase();

    private PluginBase() {
    }

    public static PluginBase getInstance() {
        return sInstance;
    }

    /**
     * The plug-in's public functions the game may call by name.
     */
    public static List<String> getPayFuncList() {
        // A new fixed-size list is returned on each call: set works, but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList("getProductsInfo", "getProductsInfos", "getProductsInfoJson", "getAPPStoreReview",
                "getStoreReview");
    }

    public static void saveSpString(Context context, String spName, String key, String value) {
        // apply writes to disk later but updates the in-memory preferences at once, so getSpString
        // sees the value right away.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public static String getSpString(Context context, String spName, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The text of the key in the game's language.
     */
    public static String getString(Context context, String key) {
        return LanguageReader.getInstance().getString(context, key);
    }

    public void setlog(String type, String msg) {
        // Every message is logged at error level whatever its type, with the type in brackets:
        // setlog("pay", "start") logs "[pay] start".
        BCoreLog.e("[" + type + "] " + msg);
    }

    /**
     * The fields of a delivery request to the delivery server.
     */
    public Map<String, String> setParam(String purchaseData, String signature, String userId, String serverId,
                                        String channelId, String amount, String deviceId, String roleId,
                                        String productName, String developerPayload, String islose,
                                        String electronicPayId, String channelCode, String productId, String orderId,
                                        String customData, boolean autoRenewing, boolean isSubs) {
        // Each call returns a new map; the snake-case keys become the body field names when
        // PayHandler posts the stored fields.
        Map<String, String> params = new HashMap<>();
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);
        params.put("user_id", userId);
        params.put("server_id", serverId);
        params.put("channel_id", channelId);
        params.put("amount", amount);
        params.put("device_id", deviceId);
        params.put("role_id", roleId);
        params.put("product_name", productName);
        params.put("developer_payload", developerPayload);
        params.put("islose", islose);
        params.put("electronic_pay_id", electronicPayId);
        params.put("channel_code", channelCode);
        params.put("product_id", productId);
        params.put("order_id", orderId);
        params.put("custom_data", customData);
        // Booleans become "true" or "false"; PayHandler compares is_subs with "true" to choose
        // acknowledging over consuming.
        params.put("auto_renewing", String.valueOf(autoRenewing));
        params.put("is_subs", String.valueOf(isSubs));
        return params;
    }
}
