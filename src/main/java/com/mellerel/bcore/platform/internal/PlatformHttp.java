/*
 * Builds one POST body from the order's fields and sends it to the URL from the platform config,
 * which is "" when the setting is absent. Every outcome ends in exactly one onFinish call. When
 * the reply parses, the callback gets the reply's own code and order id. When the reply does not
 * parse or the request fails, it gets code 0 and an empty order id.
 */
package com.mellerel.bcore.platform.internal;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.framework.data.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the order server (setting "pay_order_url"). Answers reach the callback on the main
 * thread.
 */
public class PlatformHttp {

    /**
     * Creates an order. The callback gets the reply's code and order id, with the whole reply as
     * the message (it may name the store's product as "rel_pid").
     */
    public static void getOrderId(float amount, String userId, String sdkId, String serverId, int channelId,
                                  String deviceId, String productId, String productName, String roleId, String time,
                                  String customData, String language, String country, String currency,
                                  final IOrderCallback callback) {
        RequestParams params = new RequestParams();
        // Numbers are sent as text: String.valueOf gives 0.99f as "0.99" and 10f as "10.0".
        params.addBodyParameter("amount", String.valueOf(amount));
        params.addBodyParameter("user_id", userId);
        params.addBodyParameter("sdk_id", sdkId);
        params.addBodyParameter("server_id", serverId);
        params.addBodyParameter("channel_id", String.valueOf(channelId));
        params.addBodyParameter("device_id", deviceId);
        params.addBodyParameter("product_id", productId);
        params.addBodyParameter("product_name", productName);
        params.addBodyParameter("role_id", roleId);
        params.addBodyParameter("time", time);
        params.addBodyParameter("custom_data", customData);
        params.addBodyParameter("language", language);
        params.addBodyParameter("country", country);
        params.addBodyParameter("currency", currency);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, PlatformConfig.getInstance().getData("pay_order_url", ""),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject reply = new JSONObject(response);
                            // optInt and optString fall back to 0 and "" when a key is missing, so
                            // a parsable reply lacking them looks like a failure with no order id.
                            // The raw reply, not just a message field, goes out as msg.
                            callback.onFinish(reply.optInt("code"), response, reply.optString("order_id"));
                        } catch (JSONException e) {
                            BCoreLog.e("order reply unreadable: " + response);
                            // Code 0 marks a reply that is not JSON; the raw text is still passed
                            // on.
                            callback.onFinish(0, response, "");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Here msg is the transport's failure message, not a server reply.
                        callback.onFinish(0, msg, "");
                    }
                });
    }
}
