/*
 * Routes push-notification work to at most one remote and one local implementation. Both are
 * loaded by class name from the "sdk_list" entries of the plugin configuration in
 * attachBaseContext. That method must run first, because init, callFunction and the lifecycle
 * hooks only act on implementations it created; a null field just means that kind was not
 * configured or could not be loaded. callFunction answers nothing until the base module reports it
 * initialised. It sends "registerPush" and "bindUser" to the remote side and passes every other
 * function name on to the local side through ClassUtils.invoke. The module is a process-wide
 * singleton.
 */
package com.elvano.bcore.module.push;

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

public class PushModule extends BCoreModule {

    /**
     * Set only by attachBaseContext, for an entry without "islocal" = "1". Stays null if no such
     * entry exists or the class cannot be produced as a RemotePushBase; a later remote entry
     * replaces an earlier one.
     */
    private RemotePushBase mRemotePush;

    /**
     * Set only for an entry whose "extr" object has "islocal" = "1"; null otherwise.
     */
    private LocalPushBase mLocalPush;

    private PushModule() {
    }

    public static PushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "push";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.4";
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        BCoreLog.d("attachBaseContext");
        JSONObject pluginArgsJson = JsonUtils.parseObject(pluginArgs);
        JSONArray sdkListJsonArr = pluginArgsJson.getJSONArray("sdk_list");
        // Accepts one or two entries, room for one remote plus one local. A missing, empty or
        // three-entry list marks the module forbidden in the module manager and leaves both fields
        // null.
        if (null == sdkListJsonArr || sdkListJsonArr.size() <= 0 || sdkListJsonArr.size() > 2) {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
            return;
        }

        for (int i = 0; i < sdkListJsonArr.size(); i++) {
            JSONObject sdkJson = JsonUtils.parseObject(StringUtil.toString(sdkListJsonArr.get(i)));
            String classPath = sdkJson.getString("jar_name");
            JSONObject extrJson = null;
            // getJSONObject may throw when "extr" is not an object. The exception is swallowed, so
            // extrJson stays null and the entry is treated as remote.
            try {
                extrJson = sdkJson.getJSONObject("extr");
            } catch (Exception e) {
            }
            // "islocal" = "1" marks the local push implementation, anything else is remote
            if (extrJson != null && "1".equals(extrJson.getString("islocal"))) {
                mLocalPush = ClassUtils.getInstance(classPath, LocalPushBase.class);
                if (null != mLocalPush)
                    mLocalPush.attachBaseContext(application, baseContext, extrJson.toJSONString());
            } else {
                mRemotePush = ClassUtils.getInstance(classPath, RemotePushBase.class);
                if (null != mRemotePush) {
                    // A loaded remote implementation always gets attachBaseContext, with "" as its
                    // arguments when the entry has no "extr" object.
                    if (extrJson != null) {
                        mRemotePush.attachBaseContext(application, baseContext, extrJson.toJSONString());
                    }else{
                        mRemotePush.attachBaseContext(application, baseContext,"");
                    }
                }
            }

        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // Both implementations are initialised here, whereas each lifecycle hook below reaches
        // only one of them.
        if(null != mRemotePush)
            mRemotePush.init(activity, params);
        if(null != mLocalPush)
            mLocalPush.init(activity, params);
    }

    @Override
    public Object callFunction(String function, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // isInit reflects the state the base class keeps after super.init; before that, every
        // function returns null without touching an implementation.
        if (!isInit()) {
            BCoreLog.w("push module uninit, please init");
            return null;
        }
        if("registerPush".equals(function)){
            if(null !=mRemotePush)
                 mRemotePush.registerPush(params);
            else
                BCoreLog.w("remote push init failed, please check push config");
            return null;
        }else if("bindUser".equals(function)){
            if(null !=mRemotePush)
                mRemotePush.bindUser(params);
            else
                BCoreLog.w("remote push init failed, please check push config");
            return null;
        }
        // Every other function name is passed to ClassUtils.invoke with the local implementation
        // as the target, and its result is returned.
        return ClassUtils.invoke(mLocalPush, getModuleName(), function, params);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lifecycle events go to the remote implementation when one exists, and to the local one
        // only when no remote was loaded; each hook below keeps the same precedence.
        if(null !=mRemotePush)
            mRemotePush.onNewIntent(intent);
        else if(null !=mLocalPush)
            mLocalPush.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(null !=mRemotePush)
            mRemotePush.onStart();
        else if(null !=mLocalPush)
            mLocalPush.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null !=mRemotePush)
            mRemotePush.onResume();
        else if(null !=mLocalPush)
            mLocalPush.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null !=mRemotePush)
            mRemotePush.onPause();
        else if(null !=mLocalPush)
            mLocalPush.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(null !=mRemotePush)
            mRemotePush.onStop();
        else if(null !=mLocalPush)
            mLocalPush.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null !=mRemotePush)
            mRemotePush.onDestroy();
        else if(null !=mLocalPush)
            mLocalPush.onDestroy();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        if(null !=mRemotePush)
            mRemotePush.onRestart();
        else if(null !=mLocalPush)
            mLocalPush.onRestart();
    }

    /**
     * Holder class: the single PushModule is created when this class is first loaded, that is on
     * the first getInstance call.
     */
    private static class InstanceImpl {

        private static final PushModule mInstance = new PushModule();

    }

}
