/*
 * Builds result JSON of the form {code, msg[, data]} and delivers it to the listener returned by
 * SocialModule.getInstance().getModuleListener(). Each result is tagged with module name "social"
 * and the given function name. The static methods can be called from any implementation without
 * holding a reference. A false return means the listener was null and nothing was delivered.
 */
package com.elvano.bcore.module.social;

import android.text.TextUtils;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

import org.json.JSONException;

public class SocialCallback {
    private static final String MODULE_NAME = "social";

    private static final String CODE = "code";
    private static final String MSG = "msg";
    private static final String DATA = "data";

    private SocialCallback() {
    }

    /**
     * callback
     *
     * @param funcName  function name
     * @param ret       result code
     * @param notice    message
     * @return notify result
     */
    public static boolean normal(String funcName, int ret, String notice) {
        BCoreLog.d("callExtraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + notice);
        JSONObject json = new JSONObject();
        json.put(CODE, ret);
        json.put(MSG, notice);
        OnModuleListener listener = SocialModule.getInstance().getModuleListener();
        if(null == listener) {
            BCoreLog.w("SocialModule funcName=" + funcName + " callback failed, ModuleListener is null");
            return false;
        }
        listener.onModule(MODULE_NAME, funcName, json.toJSONString());
        return true;
    }

    /**
     * callback
     *
     * @param funcName  function name
     * @param ret       result code
     * @param notice    message
     * @param data      object with data
     * @return notify result
     */
    public static boolean normal(String funcName, int ret, String notice, Object data) {
        BCoreLog.d("callExtraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + notice + ", data=" + data);
        // Null data takes the shorter path, so the message carries no "data" key at all.
        if(null == data) {
            return SocialCallback.normal(funcName, ret, notice);
        }
        String jsonStr = convert(ret, notice, data);
        // convert returns null when org.json rejects a value; the result is then sent without data
        // through the three-argument method.
        if (TextUtils.isEmpty(jsonStr)) {
            SocialCallback.normal(funcName, ret, notice);
        } else {
            OnModuleListener listener = SocialModule.getInstance().getModuleListener();
            if(null == listener) {
                BCoreLog.w("SocialModule funcName=" + funcName + " callback failed, ModuleListener is null");
                return false;
            }
            listener.onModule(MODULE_NAME, funcName, jsonStr);
        }
        return true;
    }

    /**
     * Framework JSONObject and JSONArray values are nested inside the framework's own JSONObject.
     * Any other value goes through org.json.JSONObject, whose put stores it under "data" or throws
     * JSONException, which becomes a null return. For example a Map or String value takes the
     * org.json branch.
     */
    private static String convert(int ret, String notice, Object data) {
        if ((data instanceof JSONObject) || (data instanceof JSONArray)) {
            JSONObject json = new JSONObject();
            json.put(CODE, ret);
            json.put(MSG, notice);
            if (null != data) {
                json.put(DATA, data);
            }
            return json.toJSONString();
        } else {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put(CODE, ret);
                json.put(MSG, notice);
                if (null != data) {
                    json.put(DATA, data);
                }
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
