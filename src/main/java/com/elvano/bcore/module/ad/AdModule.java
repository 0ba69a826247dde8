/*
 * Ad module facade, kept as one holder-created instance. Since its static getInstance is public,
 * ClassUtils returns that same instance to the manager, and AdverCallback reads its listener from
 * it. attachBaseContext reads the module entry, loads each sdk_list plug-in by its "jar_name" and
 * keeps the plug-in with its own entry text. It also tells AdRealizeHandler whether realize is
 * open and attaches the handler only when it is. appOnCreate, init, start, stop, resume and pause
 * go to the plug-ins in sdk_list order and then to the handler. Activity results, new intents and
 * destroy go only to the handler.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.adrealize.AdRealizeHandler;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ad module facade: the attribution plug-ins of its sdk_list, each given its own entry, and the
 * ad monetisation network of its "ad_realize" entry, which is used only when that entry's "open"
 * is "1". The game calls track (eventId and an info map), getRecommendLink and showAdRealize.
 */
public class AdModule extends BCoreModule {

    /** Each loaded plug-in with its sdk_list entry. */
    private Map<AdvertTemplate, String> mAdverts = new LinkedHashMap<AdvertTemplate, String>();

    /**
     * Set only in attachBaseContext, so until then it is false and showAdRealize is refused.
     */
    private boolean mAdRealizeOpen;

    private AdModule() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is made once and lazily
     * without locking.
     */
    public static AdModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "ad";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        JSONObject pluginArgsJson = JsonUtils.parseObject(pluginArgs);
        // Rebuilt rather than added to, so a second attach replaces the plug-in set.
        mAdverts = new LinkedHashMap<AdvertTemplate, String>();
        JSONArray sdkList = pluginArgsJson.getJSONArray("sdk_list");
        if (sdkList != null) {
            for (Object sdk : sdkList) {
                // Each element's text form is what its plug-in later receives in appOnCreate and
                // init.
                String sdkJson = StringUtil.toString(sdk);
                JSONObject sdkInfo = JsonUtils.parseObject(sdkJson);
                // An element that parses to null, or whose jar_name class cannot be loaded or is
                // not an AdvertTemplate, is dropped.
                AdvertTemplate advert = sdkInfo == null ? null
                        : ClassUtils.getInstance(sdkInfo.getString("jar_name"), AdvertTemplate.class);
                if (advert != null) {
                    // The key is the plug-in instance; when two entries name a class whose
                    // getInstance hands out one shared instance, they give the same key, and the
                    // later entry's text replaces the earlier while keeping its position.
                    mAdverts.put(advert, sdkJson);
                }
            }
        }
        JSONObject adRealize = pluginArgsJson.getJSONObject("ad_realize");
        // A missing "ad_realize" entry or an "open" value other than "1" leaves realize closed.
        mAdRealizeOpen = adRealize != null && "1".equals(adRealize.getString("open"));
        // The flag reaches the handler in both states; only an open one also gets the entry text.
        AdRealizeHandler.getInstance().setAdRealize(mAdRealizeOpen);
        if (mAdRealizeOpen) {
            AdRealizeHandler.getInstance().attachBaseContext(application, baseContext, adRealize.toJSONString());
        }
    }

    @Override
    public void appOnCreate(Context context) {
        for (Map.Entry<AdvertTemplate, String> advert : mAdverts.entrySet()) {
            advert.getKey().appOnCreate(context, advert.getValue());
        }
        AdRealizeHandler.getInstance().appOnCreate(context);
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // Plug-ins get their own sdk_list entry text, not the base info in params.
        for (Map.Entry<AdvertTemplate, String> advert : mAdverts.entrySet()) {
            advert.getKey().init(activity, advert.getValue());
        }
        AdRealizeHandler.getInstance().init(activity, listener);
    }

    @Override
    public Object callFunction(String function, Map<String, Object> params) {
        BCoreLog.d("ad callFunction " + function);
        if ("track".equals(function)) {
            // Missing params or eventId give an empty event id rather than null.
            String eventId = params == null ? "" : StringUtil.toString(params.get("eventId"));
            Map<String, String> info = new HashMap<String, String>();
            Object infoParam = params == null ? null : params.get("info");
            // An "info" that is absent or not a Map leaves the map empty; keys and values become
            // text, null as "", so {"level": 3} becomes {"level": "3"}.
            if (infoParam instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) infoParam).entrySet()) {
                    info.put(StringUtil.toString(entry.getKey()), StringUtil.toString(entry.getValue()));
                }
            }
            // Every plug-in receives the same event; with no plug-ins loaded the event goes
            // nowhere.
            for (AdvertTemplate advert : mAdverts.keySet()) {
                advert.track(eventId, info);
            }
        } else if ("getRecommendLink".equals(function)) {
            for (AdvertTemplate advert : mAdverts.keySet()) {
                advert.getRecommendLink(params);
            }
        } else if ("showAdRealize".equals(function)) {
            // When closed the request is only logged, and the game receives nothing.
            if (mAdRealizeOpen) {
                AdRealizeHandler.getInstance().showAdRealize(params);
            } else {
                BCoreLog.w("ad realize is off");
            }
        } else {
            BCoreLog.w("ad module has no function " + function);
        }
        // Each branch, the unknown-function one included, returns null.
        return null;
    }

    @Override
    public void onStart() {
        for (AdvertTemplate advert : mAdverts.keySet()) {
            advert.onStart();
        }
        AdRealizeHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        for (AdvertTemplate advert : mAdverts.keySet()) {
            advert.onStop();
        }
        AdRealizeHandler.getInstance().onStop();
    }

    @Override
    public void onResume() {
        for (AdvertTemplate advert : mAdverts.keySet()) {
            advert.onResume();
        }
        AdRealizeHandler.getInstance().onResume();
    }

    @Override
    public void onPause() {
        for (AdvertTemplate advert : mAdverts.keySet()) {
            advert.onPause();
        }
        AdRealizeHandler.getInstance().onPause();
    }

    /**
     * Only the realize handler has this hook; AdvertTemplate declares none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdRealizeHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AdRealizeHandler.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        AdRealizeHandler.getInstance().onDestroy();
    }

    private static class InstanceImpl {

        private static final AdModule mInstance = new AdModule();

    }
}
