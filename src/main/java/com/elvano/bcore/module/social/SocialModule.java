/*
 * Loads any number of social SDK implementations named in the "sdk_list" configuration, keys each
 * one by its function prefix, and forwards every application and activity callback to all of them.
 * callFunction picks one implementation by matching the start of the function name against those
 * prefixes and hands the call to ClassUtils.invoke. attachBaseContext fills the map and must run
 * before anything else. Later hooks only iterate over the map, so an implementation that failed to
 * load simply receives nothing. Results travel back through SocialCallback, which reads this
 * singleton's module listener.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SocialModule extends BCoreModule {

    /**
     * Maps prefix to implementation. Because it is a HashMap, iteration order in the fan-out loops
     * and in callFunction is unspecified, and a repeated prefix keeps the last implementation
     * loaded.
     */
    private Map<String, SocialBase> mSocials;

    private OnModuleListener mListener;
    private SocialModule() {
        mSocials = new HashMap<String, SocialBase>();
    }

    public static final SocialModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "social";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        BCoreLog.d("attachBaseContext");
        JSONObject pluginArgsJson = JsonUtils.parseObject(pluginArgs);
        JSONArray sdkListJsonArr = pluginArgsJson.getJSONArray("sdk_list");
        // A missing or empty list only logs. Unlike the push module, this module is not marked
        // forbidden, and callFunction then returns null for every call.
        if (null == sdkListJsonArr || sdkListJsonArr.size() <= 0) {
            BCoreLog.e("social module init failed, please check config file");
            return;
        }
        for (Object object : sdkListJsonArr) {
            // Each element is turned into text and parsed into a JSONObject before its keys are
            // read.
            JSONObject sdkJson = JsonUtils.parseObject(StringUtil.toString(object));
            BCoreLog.d("sdkid=" + sdkJson.getString("sdk_id"));

            String classPath = sdkJson.getString("jar_name");
            SocialBase socialBase = ClassUtils.getInstance(classPath, SocialBase.class);
            // A null result skips the entry: it is neither registered nor attached.
            if (null != socialBase) {
                // implementations are keyed by the function-name prefix they handle
                mSocials.put(socialBase.getFuncPrefix(), socialBase);
                String extr = "";
                // A failure reading "extr" falls back to "", so attachBaseContext is still called
                // for the implementation.
                try {
                    extr = sdkJson.getString("extr");
                } catch (Exception e) {
                    extr = "";
                }
                socialBase.attachBaseContext(application, baseContext, extr);
            }
        }
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.appOnCreate(context);
            }
        }
    }

    @Override
    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.appOnConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.appOnLowMemory();
            }
        }
    }

    @Override
    public void resetActivity(Activity activity) {
        super.resetActivity(activity);
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.resetActivity(activity);
            }
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        this.mListener=listener;
        // Every registered implementation is initialised with the same activity and params.
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.init(activity, params);
            }
        }
    }

    @Override
    public Object callFunction(String function, Map<String, Object> params) {
        // There is no isInit check here. Calls only need attachBaseContext to have registered at
        // least one implementation.
        if (mSocials.size() <= 0) {
            BCoreLog.w("social module init failed, please check config file");
            return null;
        }

        for (String key : mSocials.keySet()) {
            // A null or empty function name returns null. The check sits inside the loop, so it
            // only runs once the map is non-empty.
            if (TextUtils.isEmpty(function)) {
                return null;
            }
            // The first key, in HashMap order, that starts the function name wins. Example: with
            // keys "wx" and "qq", "wxLogin" goes to the "wx" implementation, and "fbShare" falls
            // through to the warning and returns null.
            if (function.startsWith(key)) {
                return ClassUtils.invoke(mSocials.get(key), getModuleName(), function, params);
            }
        }
        BCoreLog.w("there is no contains instance of this method: " + function);
        return null;
    }

    @Override
    public void onStart() {
        // This hook and the ones that follow call the same method on every registered
        // implementation in turn; an empty map does nothing.
        BCoreLog.d("onStart");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onStop();
            }
        }
    }

    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onRestart();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        if (mSocials.size() >= 1) {
            for (SocialBase social : mSocials.values()) {
                social.onDestroy();
            }
        }
    }


    /**
     * Holder class: the singleton and its empty map are created on the first getInstance call.
     */
    private static class InstanceImpl {

        private static final SocialModule mInstance = new SocialModule();

    }

}
