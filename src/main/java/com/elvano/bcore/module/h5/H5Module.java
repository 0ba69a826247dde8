/*
 * A module named "h5sdk" that forwards resume, pause and activity results to the H5SDK singleton.
 * On init it makes three setup calls on H5SDKHandler. callFunction looks up the requested method
 * by name on H5SDKHandler through ClassUtils.invoke.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.Map;

public class H5Module extends BCoreModule {
    private static class InstanceImpl {
        private static final H5Module mInstance = new H5Module();
    }

    public static H5Module getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void init(Activity activity, Map<String, String> baseInfo, OnModuleListener listener) {
        super.init(activity, baseInfo, listener);
        BCoreLog.d("H5Module:init");
        // These calls run after super.init, and they run again on every init call.
        H5SDKHandler.getInstance().callNativeAPIForPay();
        H5SDKHandler.getInstance().callNativeAPIForCommon();
        H5SDKHandler.getInstance().H5ViewDidClose();
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        BCoreLog.d("H5Module:callFunction|方法名为：" + functionName);
        // Passes "h5sdk", the same name getModuleName returns, and returns the result of the
        // invoked method.
        return ClassUtils.invoke(H5SDKHandler.getInstance(), "h5sdk", functionName, params);
    }

    @Override
    public void onResume() {
        BCoreLog.d("H5Module:onResume");
        H5SDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BCoreLog.d("H5Module:onPause");
        H5SDK.getInstance().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("H5Module:onActivityResult");
        H5SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getModuleName() {
        return "h5sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }

}
