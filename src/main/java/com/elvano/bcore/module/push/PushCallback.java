/*
 * Passes a push implementation's result text unchanged to the push module's listener, under that
 * module's name. With no listener set it logs and drops the result.
 */
package com.elvano.bcore.module.push;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

/**
 * Hands the push implementations' results to the push module's listener.
 */
public class PushCallback {
    private static final PushCallback sInstance = new PushCallback();

    private PushCallback() {
    }

    public static PushCallback getInstance() {
        return sInstance;
    }

    /**
     * jsonResult is neither checked nor parsed, so whatever text the implementation gives reaches
     * the game as is.
     */
    public void normalCallback(String funcName, String jsonResult) {
        OnModuleListener listener = PushModule.getInstance().getModuleListener();
        if (listener == null) {
            BCoreLog.w("push funcName=" + funcName + " callback failed, ModuleListener is null");
            return;
        }
        listener.onModule(PushModule.getInstance().getModuleName(), funcName, jsonResult);
    }
}
