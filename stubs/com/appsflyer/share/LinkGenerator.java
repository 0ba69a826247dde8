/*
 * Stand-in for the AppsFlyer SDK's LinkGenerator: makes the OneLink URL itself,
 * https://<brand domain>/<OneLink id>?channel=<channel>&<parameters>, and gives it to the
 * listener on the main thread; without a brand domain or OneLink id the listener gets an error.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the OneLink URL locally and posts it, with no request to AppsFlyer's servers as the real
 * SDK makes. It reports an error when no brand domain is set, which the real SDK does not require.
 */
public class LinkGenerator {
    private final String mOneLinkId;
    private String mBrandDomain;
    private String mChannel;
    private final Map<String, String> mParameters = new LinkedHashMap<String, String>();

    LinkGenerator(String oneLinkId) {
        mOneLinkId = oneLinkId;
    }

    public LinkGenerator setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        mParameters.put(key, value);
        return this;
    }

    public LinkGenerator setBrandDomain(String brandDomain) {
        mBrandDomain = brandDomain;
        return this;
    }

    public void generateLink(Context context, final CreateOneLinkHttpTask.ResponseListener listener) {
        final String link;
        if (TextUtils.isEmpty(mBrandDomain) || TextUtils.isEmpty(mOneLinkId)) {
            link = null;
        } else {
            Uri.Builder builder = new Uri.Builder().scheme("https").authority(mBrandDomain).appendPath(mOneLinkId);
            if (mChannel != null) {
                builder.appendQueryParameter("channel", mChannel);
            }
            for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue() == null ? "" : parameter.getValue());
            }
            link = builder.build().toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (link == null) {
                    listener.onResponseError("no brand domain or OneLink id");
                } else {
                    listener.onResponse(link);
                }
            }
        });
    }
}
