package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Base of an ad attribution plug-in of the ad module. Each call receives the plug-in's own
 * sdk_list entry as JSON text.
 */
public abstract class AdvertTemplate {

    /**
     * The hooks with bodies do nothing by default. Only init, track and getRecommendLink must be
     * written.
     */
    public void appOnCreate(Context context, String adSdkInfo) {
    }

    public abstract void init(Activity activity, String adSdkInfo);

    /**
     * infoMap values arrive already as text, e.g. 3 becomes "3".
     */
    public abstract void track(String eventId, Map<String, String> infoMap);

    public abstract void getRecommendLink(Map<String, Object> params);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
