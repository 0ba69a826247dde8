/*
 * Posts the scheme id as "scheme_id" to the URL read from the platform config, which is "" when
 * the setting is absent. The reply is parsed as JSON before it is handed on, so only a readable
 * reply reaches the callback, which gets the whole reply object and reads "data" itself.
 */
package com.elvano.su.platform.utils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.mellerel.framework.data.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the product server (setting "product_map_url").
 */
public class RequestUtils {

    public interface IProductCallback {
        void onFinish(JSONObject result);
    }

    /**
     * The scheme's product map, {"data":{gameProductId: storeProductId, …}}, to the callback on
     * the main thread; nothing when the request fails.
     */
    public static void getProductId(String schemeId, final IProductCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("scheme_id", schemeId);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, PlatformConfig.getInstance().getData("product_map_url", ""),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The parsed object is passed as is, so a reply without "data" still
                            // reaches the callback.
                            callback.onFinish(new JSONObject(response));
                        } catch (JSONException e) {
                            // An unreadable reply is only logged, so the callback is not called,
                            // just as on a failed request.
                            BCoreLog.e("product map unreadable: " + response);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        BCoreLog.e("product map request failed: " + msg);
                    }
                });
    }
}
