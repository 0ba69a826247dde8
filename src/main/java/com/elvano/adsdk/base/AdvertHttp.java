/*
 * Sends one ad report: getCallHttp turns every entry of a report map (AdvertLogInfo.toMapParams
 * builds one) into a form field and POSTs the fields to the URL stored under the "ad_report_url"
 * setting. The reply text, or the failure message, is only written to the log through AdLog.
 */
package com.elvano.adsdk.base;

import com.elvano.adsdk.util.AdLog;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;

import java.util.Map;

/**
 * Reports to the ad backend (setting "ad_report_url") in the background; the reply is only logged.
 */
public class AdvertHttp {
    private static final String TAG = "AdvertHttp";

    public static void getCallHttp(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        // The map is read in its own iteration order, and a null map throws NullPointerException
        // before any request is made.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // The URL is read from ConfigHandler on every call, not kept in a field.
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, ConfigHandler.getInstance().getConfigInfo("ad_report_url", ""),
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        AdLog.d(TAG, "ad report sent: " + response);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed report is not retried and nothing reaches the caller.
                        AdLog.w(TAG, "ad report failed: " + msg);
                    }
                });
    }
}
