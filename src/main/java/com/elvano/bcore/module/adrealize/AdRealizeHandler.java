/*
 * Connects the host app to an ad implementation that is loaded by class name, and forwards app and
 * activity events to it. attachBaseContext parses the config, strips brackets from its "sdk_list"
 * text and reads "jar_name" from what remains. It then asks ClassUtils for an AdRealizeTemplate
 * instance and, if one is found, hands it the context and the stripped text. Each lifecycle method
 * checks the mOpenAdRealize switch and then forwards only when an instance was loaded.
 * showAdRealize checks only for a loaded instance. Because the object is a shared singleton,
 * attachBaseContext must run first, or every later call does nothing.
 */
package com.elvano.bcore.module.adrealize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：广告变现
 */
public class AdRealizeHandler {
    /**
     * Holds the "sdk_list" text with its brackets removed. It stays null until a non-empty adInfo
     * parses, and it keeps its old value when a later call gets empty input or throws.
     */
    private String mAdInfo;
    private AdRealizeTemplate mAdRealize;
    /**
     * Starts as true, so events are forwarded unless setAdRealize(false) turns them off.
     */
    private boolean mOpenAdRealize = true;

    /**
     * The single instance is created when InstanceImpl is first loaded, which happens on the first
     * call here.
     */
    public static final AdRealizeHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AdRealizeHandler mInstance = new AdRealizeHandler();
    }

    //设置是否打开广告变现模块
    public void setAdRealize(boolean isOpenAdRealize) {
        mOpenAdRealize = isOpenAdRealize;
    }

    /**
     * Returns true only when a class named by "jar_name" was instantiated and attached. Any
     * parsing exception is printed and swallowed, and the method goes on with whatever mAdInfo
     * holds.
     */
    public boolean attachBaseContext(Application application, Context context, String adInfo) {

            try {
                if (!TextUtils.isEmpty(adInfo)) {

                    JSONObject content = JsonUtils.parseObject(adInfo);
                    if (content != null) {
                        String sdkList = content.getString("sdk_list");
                        // Removing every bracket turns text such as [{"jar_name":"x"}] into
                        // {"jar_name":"x"}, so that getJarName can parse it as one object.
                        // Brackets inside nested values are removed too.
                        if (sdkList.contains("[")) {
                            sdkList = sdkList.replace("[", "");
                        }
                        if (sdkList.contains("]")) {
                            sdkList = sdkList.replace("]", "");
                        }
                        mAdInfo = sdkList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If mAdInfo is null or not a JSON object, getJarName returns an empty string and the
            // class lookup gets that name.
            String jarName = getJarName(mAdInfo);
            BCoreLog.v("AdRealize info: " + mAdInfo + ",jarName:" + jarName);

            // mAdRealize is reassigned on every call, so a failed lookup also drops an
            // implementation loaded earlier.
            mAdRealize = ClassUtils.getInstance(jarName, AdRealizeTemplate.class);
            if (mAdRealize != null) {
                // The implementation receives the stripped sdk_list text, not the raw adInfo.
                mAdRealize.attachBaseContext(application, context, mAdInfo);
                return true;
            }
            return false;


    }

    /**
     * 获取广告jar包名
     */
    private String getJarName(String adInfo) {
        try {
            // Uses org.json here, a different parser from the framework JsonUtils used in
            // attachBaseContext.
            org.json.JSONObject jsonObject = new org.json.JSONObject(adInfo);
            BCoreLog.d("ChuanShanJiaImpljsonObject is " + jsonObject.toString());
            return jsonObject.getString("jar_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 广告变现第1步初始化
     */
    public void appOnCreate(Context context) {
        // Every lifecycle method follows the same order: the switch check, then a log line, then
        // forwarding only when mAdRealize is non-null.
        if (!mOpenAdRealize) {
            BCoreLog.d("appOnCreate: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("appOnCreate: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.appOnCreate(context, mAdInfo);
        }
    }

    /**
     * 广告变现第2步初始化
     */
    public void init(Activity activity, OnModuleListener listener) {
        if (!mOpenAdRealize) {
            BCoreLog.d("init: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("init: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.init(activity, mAdInfo);
        }
    }

    /**
     * 生命周期方法 onStart
     */
    public void onStart() {
        if (!mOpenAdRealize) {
            BCoreLog.d("onStart: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onStart: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onStart();
        }
    }

    /**
     * 生命周期方法 onStop
     */
    public void onStop() {
        if (!mOpenAdRealize) {
            BCoreLog.d("onStop: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onStop: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onStop();
        }
    }

    /**
     * 生命周期方法 onResume
     */
    public void onResume() {
        if (!mOpenAdRealize) {
            BCoreLog.d("onResume: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onResume: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onResume();
        }
    }

    /**
     * 生命周期方法 onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mOpenAdRealize) {
            BCoreLog.d("onActivityResult: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onActivityResult: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 生命周期方法 onPause
     */
    public void onPause() {
        if (!mOpenAdRealize) {
            BCoreLog.d("onPause: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onPause: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onPause();
        }
    }

    /**
     * 生命周期方法 onNewIntent
     */
    public void onNewIntent(Intent intent) {
        if (!mOpenAdRealize) {
            BCoreLog.d("onNewIntent: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onNewIntent: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onNewIntent(intent);
        }
    }

    /**
     * 生命周期方法 onDestroy
     */
    public void onDestroy() {
        if (!mOpenAdRealize) {
            BCoreLog.d("onDestroy: AdRealize module is close, finish");
            return;
        }
        BCoreLog.d("onDestroy: AdRealize module is open, start");
        if (mAdRealize != null) {
            mAdRealize.onDestroy();
        }
    }

    /**
     * 触发广告变现活动
     */
    public void showAdRealize(Map<String, Object> params) {
        // A null params ends the call before anything is logged or forwarded.
        if (params == null) {
            BCoreLog.d("event: params is null, finish");
            return;
        }

        BCoreLog.d("action:start");

        if (mAdRealize != null) {
            BCoreLog.d("action:start mAdRealize not null");

            // Each value is turned into text by StringUtil.toString and put in a new map, so the
            // caller's params are never passed on directly.
            Map<String, String> map = new HashMap<String, String>();

            for (Map.Entry<String, Object> e : params.entrySet()) {
                map.put(e.getKey(), StringUtil.toString(e.getValue()));
            }


            BCoreLog.d("action:start map : " + map.toString());

            mAdRealize.showAdRealize(map);
        } else {
            BCoreLog.d("action:start mAdRealize is null");
        }
    }
}
