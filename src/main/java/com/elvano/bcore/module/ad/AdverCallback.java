/*
 * Wraps a plug-in's outcome as a JSON object with code, msg and data, and passes its text to the
 * ad module singleton's listener under the module name "ad". With no listener set the result is
 * logged and dropped.
 */
package com.elvano.bcore.module.ad;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the ad plug-ins' results to the ad module's listener as {"code","msg","data"}.
 */
public class AdverCallback {

    /**
     * Under Android's org.json, a null msg or data leaves that key out, so extraResult("track", 0,
     * "ok", null) sends {"code":0,"msg":"ok"}.
     */
    public static void extraResult(String funcName, int code, String msg, Object data) {
        OnModuleListener listener = AdModule.getInstance().getModuleListener();
        if (listener == null) {
            BCoreLog.w("ad funcName=" + funcName + " callback failed, ModuleListener is null");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
        } catch (JSONException e) {
            BCoreLog.e("ad result of " + funcName + " unwritable: " + e);
            return;
        }
        listener.onModule(AdModule.getInstance().getModuleName(), funcName, result.toString());
    }
}
