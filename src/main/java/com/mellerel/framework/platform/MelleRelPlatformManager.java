/*
 * Creates the platform plug-ins named in the SDK config and fans each game call and activity
 * lifecycle call out to all of them, in config order. init must run first. It stores the activity
 * in the core state, creates each plug-in class, keys it by its sdk_id and starts it, and every
 * later call walks the resulting map. A second map, filled by setPayFuncList, records which
 * function names each sdk_id accepts, and callFunction only reaches plug-ins whose list holds the
 * name.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.ClassUtils;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.SdkConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform plug-ins the config names: creates and starts them, hands them the host
 * activity's lifecycle and the game's calls. A function a plug-in registered by name is called
 * on it by that name.
 */
public class MelleRelPlatformManager {
    private static MelleRelPlatformManager sInstance;

    /**
     * Plug-ins keyed by sdk_id. LinkedHashMap keeps config order, so every fan-out, and the first
     * entry that getLogoutType reads, follow the config. A second class with the same sdk_id
     * replaces the earlier plug-in but keeps its original position.
     */
    private final Map<String, PlatformTmp> mPlatforms = new LinkedHashMap<>();
    /**
     * Function names each sdk_id registered for callFunction. A later setPayFuncList for the same
     * id replaces the whole list, and the list is stored as passed in.
     */
    private final Map<String, List<String>> mPayFuncLists = new HashMap<>();

    private MelleRelPlatformManager() {
    }

    /**
     * Created lazily; synchronized so two threads cannot each build an instance.
     */
    public static synchronized MelleRelPlatformManager getInstance() {
        if (sInstance == null) {
            sInstance = new MelleRelPlatformManager();
        }
        return sInstance;
    }

    public Activity getActivity() {
        return MelleRelManager.getInstance().getActivity();
    }

    public void setPayFuncList(String sdkId, List<String> funcList) {
        mPayFuncLists.put(sdkId, funcList);
    }

    /**
     * Creates each plug-in of the config through its getInstance() and starts it.
     */
    public void init(Activity activity) {
        // The activity goes into the core state before the loop, so getActivity already returns it
        // while plug-ins are being started.
        MelleRelManager.getInstance().setActivity(activity);
        for (String className : SdkConfig.getInstance().getNames()) {
            PlatformTmp platform = ClassUtils.getInstance(className, PlatformTmp.class);
            // When the class cannot be obtained as a PlatformTmp, it is logged and skipped, and
            // the remaining plug-ins are still created and started.
            if (platform == null) {
                BCoreLog.e("platform " + className + " can not be created");
                continue;
            }
            // The key is the sdk_id of the config entry with this jar_name. The plug-in is in the
            // map before its own init runs.
            mPlatforms.put(SdkConfig.getInstance().getSdkIdByName(className), platform);
            platform.init(activity);
        }
    }

    public void pay(float amount, String productId, String productName, String productDesc, String pointRate,
                    String pointName, String orderTitle, String customData, int channelId) {
        // The same order goes to every plug-in. With two plug-ins, one game call makes two pay
        // calls; with none it does nothing.
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId);
        }
    }

    public void logout() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.logout();
        }
    }

    public void exit() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.exit();
        }
    }

    public int getLogoutType() {
        // Taken from the first plug-in in config order; 0 when none was created.
        return mPlatforms.isEmpty() ? 0 : mPlatforms.values().iterator().next().getLogoutType();
    }

    public void setActivity(Activity activity) {
        // Core state first, then each plug-in gets the new activity.
        MelleRelManager.getInstance().setActivity(activity);
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.setActivity(activity);
        }
    }

    public void otherFunction(String functionName, String functionParam) {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.otherFunction(functionName, functionParam);
        }
    }

    /**
     * The game has entered with this role.
     */
    public void enterGame(GameParams gameParams) {
        // The role data is stored before any plug-in's onEnterGame runs.
        PlatformData.getInstance().setGameData(gameParams);
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onEnterGame();
        }
    }

    public void openMainPage() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.openMainPage();
        }
    }

    /**
     * Calls the function on each plug-in that registered it; a function none registered is
     * refused with null.
     */
    public Object callFunction(String functionName, Map<String, Object> params) {
        Object result = null;
        boolean called = false;
        for (Map.Entry<String, PlatformTmp> entry : mPlatforms.entrySet()) {
            // A plug-in whose sdk_id never received a list through setPayFuncList is skipped.
            List<String> funcList = mPayFuncLists.get(entry.getKey());
            if (funcList != null && funcList.contains(functionName)) {
                // Every matching plug-in is invoked, but each result overwrites the last. For
                // example, with sdk_ids a and b both listing the name, the caller gets b's result.
                result = ClassUtils.invoke(entry.getValue(), entry.getKey(), functionName, params);
                called = true;
            }
        }
        // The log fires only when no plug-in matched; the result is then null. A null from a
        // plug-in that was called looks the same to the caller.
        if (!called) {
            BCoreLog.w("platform function " + functionName + " is not registered");
        }
        return result;
    }

    /**
     * This and the lifecycle forwards below pass each activity callback to every plug-in in config
     * order; before init the map is empty and they do nothing.
     */
    public void onStart() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onStart();
        }
    }

    public void onResume() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onResume();
        }
    }

    public void onPause() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onPause();
        }
    }

    public void onStop() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onStop();
        }
    }

    public void onRestart() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (PlatformTmp platform : mPlatforms.values()) {
            platform.onDestroy();
        }
    }
}
