/*
 * Adapts the YZPushManager local-notification API to the LocalPushBase hooks the push module
 * calls. Each lifecycle and notification method first runs the base-class version, then forwards
 * to the one manager created in the constructor. Results arrive through mListener, which relays
 * three function names to PushCallback. Fetch and delete also report failures to parse their
 * "identifier" parameter through the same callback. attachBaseContext and init must come before
 * the notification calls, because init is where mListener is handed to the manager.
 */
package com.elvano.bcore.module.push.ulocalpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.push.LocalPushBase;
import com.elvano.bcore.module.push.PushCallback;
import com.elvano.push.YZPushManager;
import com.elvano.push.bcore.listener.YZPushListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ULocalPushImpl extends LocalPushBase {

    /**
     * Created once in the constructor and never replaced; every call below goes through it.
     */
    private  YZPushManager pushManager;

    private ULocalPushImpl(){
        pushManager = YZPushManager.newInstance();
    }

    public static ULocalPushImpl  getInstance(){
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        super.attachBaseContext(application, baseContext, pluginArgs);
        pushManager.attachBaseContext(application, baseContext);
    }

    @Override
    public void init(Activity context, Map<String, String> params) {
        super.init(context, params);
        pushManager.initLocal(context,mListener);
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before init
     * passes it to the manager. Function names other than the three cases are logged and otherwise
     * dropped.
     */
    private YZPushListener mListener = new YZPushListener() {
        @Override
        public void onResult(String functionName,String data) {
            BCoreLog.d("onResult:"+functionName+"    result:"+data);
            switch (functionName) {
                case "receiveLocalNotification":
                    PushCallback.getInstance()
                            .normalCallback(
                                    "receiveLocalNotification",
                                    data);
                    break;

                case "addLocalNotifcation":
                    PushCallback.getInstance().normalCallback(
                            "addLocalNotifcation", data);
                    break;

                case "fetchLocalNotification":
                    PushCallback.getInstance().normalCallback(
                            "fetchLocalNotification", data);
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        pushManager.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushManager.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pushManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pushManager.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        pushManager.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        pushManager.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pushManager.onStop();
    }

    @Override
    public void addLocalNotifcation(Map<String, Object> params) {
        super.addLocalNotifcation(params);
        // params is passed through unchanged, with no local check or error callback, unlike fetch
        // and delete.
        pushManager.savePush(params);
    }

    @Override
    public void fetchLocalNotification(Map<String,Object> params) {
        super.fetchLocalNotification(params);
        // The try covers both parsing and the manager call. A missing "identifier" throws
        // NullPointerException on toString, and a non-numeric one throws NumberFormatException.
        // For example "12" fetches notification 12, while "abc" produces the error callback below.
        try {
            int identifier = Integer.parseInt(params.get("identifier").toString());
            pushManager.fetchPush(identifier);
        } catch (Exception e) {
            BCoreLog.e("fetch error:" + e.getMessage());
            JSONObject ret = new JSONObject();
            // org.json put declares JSONException, hence the nested try. The error reply carries
            // code 0, a fixed message and empty data.
            try {
                ret.put("code", 0);
                ret.put("msg", "参数有误");
                ret.put("data", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            PushCallback.getInstance().normalCallback(
                    "fetchLocalNotification", ret.toString());
        }
    }

    @Override
    public void deleteLocalNotification(Map<String, Object> params) {
        super.deleteLocalNotification(params);
        // Same parsing and error reply as fetchLocalNotification, reported under
        // "deleteLocalNotification".
        try {
            int identifier = Integer.parseInt(params.get(
                    "identifier").toString());
            pushManager.deletePush(identifier);
        } catch (Exception e) {
            BCoreLog.e("delete error:" + e.getMessage());
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("msg", "参数有误");
                ret.put("data", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            PushCallback.getInstance().normalCallback(
                    "deleteLocalNotification", ret.toString());
        }
    }

    @Override
    public void deleteAllLocalNotifications(
            Map<String, Object> params) {
        super.deleteAllLocalNotifications(params);
        pushManager.deleteAllPush();
    }

    /**
     * Holder class that creates the single instance on first access through getInstance.
     */
    private static class InstanceImpl {
        private static ULocalPushImpl mInstance = new ULocalPushImpl();
    }
}
