/*
 * A push module that loads a MobPushBase implementation by class name and forwards app events,
 * activity events and function calls to it. attachBaseContext reads sdk_list and, when it holds
 * one to seven entries, takes the first entry's jar_name and optional "extr" text. Any other count
 * marks the module forbidden in BCoreModuleManager. callFunction works only after init and only
 * when an implementation was loaded. It maps known keys to fixed methods and passes unknown keys
 * to ClassUtils.invoke.
 */
package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * 推送
 */
public class MobPushModule extends BCoreModule {
    /**
     * Stays null until attachBaseContext loads an implementation, and every forwarding method
     * checks it.
     */
    private MobPushBase mPush;

    private MobPushModule() {
    }

    private static class InstanceImpl {
        private static final MobPushModule mInstance = new MobPushModule();
    }

    public static MobPushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String content) {
        BCoreLog.d("mobpush-----------attachBaseContext");
        JSONObject jsonObject = JsonUtils.parseObject(content);
        JSONArray jsonArray = jsonObject.getJSONArray("sdk_list");
        // For example, 0 or 8 entries forbid the module, while 3 entries are accepted but only the
        // first is used.
        if (jsonArray == null || jsonArray.size() <= 0 || jsonArray.size() > 7) {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid(BcorePushConst.MODULE_NAME);
            return;
        }

        // The first entry must carry "jar_name".
        String jsonObjectDetail = StringUtil.toString(jsonArray.get(0));
        JSONObject json = JsonUtils.parseObject(jsonObjectDetail);
        String jarName = json.getString("jar_name");
        mPush = ClassUtils.getInstance(jarName, MobPushBase.class);
        if (mPush != null) {
            // If reading "extr" throws, the implementation gets the empty string instead.
            String extr = "";
            try {
                extr = json.getString("extr");
            } catch (Exception e) {

            }
            mPush.attachBaseContext(application, base, extr);
        }

    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("mobpush-----------appOnCreate");
        if (mPush != null) {
            mPush.appOnCreate(context);
        }
    }

    @Override
    public String getModuleName() {
        return BcorePushConst.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return BcorePushConst.MODULE_VERSION;
    }

    @Override
    public void init(Activity activity, Map<String, String> base, OnModuleListener listener) {
        // super.init runs even when no implementation was loaded.
        super.init(activity, base, listener);
        if (mPush != null) {
            BCoreLog.d("mobpush-----------init");
            mPush.init(activity, base);
        }
    }

    @Override
    public Object callFunction(String functionKey, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // The init check comes before the implementation check, so an uninitialized module returns
        // null even if mPush is set.
        if(!isInit()){
            BCoreLog.w("push module uninit, please init");
            return null;
        }

        if(mPush == null){
            BCoreLog.w("push module init failed, please check push config");
            return null;
        }

        if (BcorePushConst.REGISTERPUSH.equals(functionKey)) {
            mPush.registerPush(params);
        } else if (BcorePushConst.BINDUSER.equals(functionKey)) {
            mPush.bindUser(params);
        } else if (BcorePushConst.UNBINDUSER.equals(functionKey)
                || BcorePushConst.DELETEUSER.equals(functionKey)) {
            // UNBINDUSER and DELETEUSER both route here.
            mPush.unBindUser(params);
        } else if (BcorePushConst.GETBINDUSER.equals(functionKey)) {
            mPush.getBindUserId(params);
        } else if (BcorePushConst.GETREGISTRATIONID.equals(functionKey)) {
            mPush.getRegistrationId(params);
        } else if (BcorePushConst.ADDLOCALNOTIFICATION.equals(functionKey)) {
            mPush.addLocalNotification(params);
        } else if (BcorePushConst.REMOVELOCALNOTIFICATION.equals(functionKey)
                || BcorePushConst.DELETELOCALNOTIFICATION.equals(functionKey)) {
            mPush.removeLocalNotification(params);
        } else if (BcorePushConst.CLEARLOCALNOTIFICATIONS.equals(functionKey)
                || BcorePushConst.DELETEALLLOCALNOTIFICATIONS.equals(functionKey)) {
            mPush.clearLocalNotifications(params);
        } else {
            // Any other key is looked up by name on the implementation, and its result is
            // returned. The named keys above always return null.
            return ClassUtils.invoke(mPush, BcorePushConst.MODULE_NAME, functionKey, params);
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Each lifecycle override calls super first and then forwards to the implementation if one
        // exists.
        super.onNewIntent(intent);
        if (mPush != null) {
            mPush.onNewIntent(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPush != null) {
            mPush.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPush != null) {
            mPush.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPush != null) {
            mPush.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPush != null) {
            mPush.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPush != null) {
            mPush.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mPush != null) {
            mPush.onRestart();
        }
    }

}
