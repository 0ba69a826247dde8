/*
 * Runs the SDK's start-up work. getConfig sends the device id and Android version to the config
 * endpoint. It then sends a second request with the device id to the country endpoint. A
 * successful reply is stored in the shared SdkConfig singleton; a failed or unsuccessful one is
 * only logged, so the earlier SdkConfig values stay. initShumei sets up OpenIdSDK for a game and
 * hands the device id it reads straight back to the caller's callback.
 */
package com.elvano.sdk.gtarcade.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.openid.base.OpenIdSDK;
import com.elvano.sdk.gtarcade.callback.ShumeiInitCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;

/**
 * Fetches the SDK's config from the server and starts the device-id SDK.
 */
public class InitManager {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final InitManager INSTANCE = new InitManager();

    private InitManager() {
    }

    public static InitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fills SdkConfig from the server's config reply; a failed request leaves it as it was.
     */
    public void getConfig(Context context) {
        // Both requests are passed through Tools.completeRequest after their own fields are added
        // and before sending.
        RequestParams params = new RequestParams();
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        params.addBodyParameter("os", Tools.getAndroidVersion());
        Tools.completeRequest(params);
        // The reply arrives in a callback. SdkConfig is updated only there, not by the time
        // getConfig returns.
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/config",
                params, new RequestCallBack<ConfigResponse>() {
                    @Override
                    public void onSuccess(ConfigResponse response) {
                        // A null reply goes to the else branch, so isSuccess is never called on
                        // null and only a log line is written.
                        if (response != null && response.isSuccess()) {
                            SdkConfig.getInstance().setConfig(response.getConfig());
                        } else {
                            GtaLog.e("SDK配置获取失败: " + response);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.e("SDK配置请求失败: " + error.getMessage());
                    }
                });
        // The country request is started right after the config request is sent, not from its
        // callback, so it goes out whether or not the config request succeeds.
        getEuCountry(context);
    }

    /**
     * Asks the server where the player is (is_show 1 for the EU) and its clock, for the EU pages.
     */
    private void getEuCountry(Context context) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/country",
                params, new RequestCallBack<CountryResponse>() {
                    @Override
                    public void onSuccess(CountryResponse response) {
                        if (response != null && response.isSuccess()) {
                            SdkConfig.getInstance().setEuCountry(response.getCountry());
                        } else {
                            GtaLog.e("国家信息获取失败: " + response);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.e("国家信息请求失败: " + error.getMessage());
                    }
                });
    }

    /**
     * Starts the device-id SDK for the game and reports the device id (code 0), or -1 when the
     * SDK gave none.
     */
    public void initShumei(Context context, String gameId, ShumeiInitCallback callback) {
        OpenIdSDK openIdSDK = OpenIdSDK.getInstance();
        openIdSDK.initShumeiId(context, gameId);
        String shumeiId = openIdSDK.getShumeiId(context);
        // TextUtils.isEmpty is true for both null and an empty id. So either one gives code -1,
        // and that value is still passed as the third argument.
        if (TextUtils.isEmpty(shumeiId)) {
            callback.onCompleted(-1, "no device id", shumeiId);
        } else {
            callback.onCompleted(0, "", shumeiId);
        }
    }
}
