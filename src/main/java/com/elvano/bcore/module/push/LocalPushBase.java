/*
 * Local notification base in which every method has a default body that only logs. Since nothing
 * is abstract, a subclass that overrides nothing compiles and only logs. Overriding a method
 * replaces its log line unless the subclass calls super.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

/**
 * Base of a local notification implementation of the push module; each call is logged.
 */
public abstract class LocalPushBase {

    /**
     * Logs the whole plug-in argument text.
     */
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        BCoreLog.d("local push attachBaseContext " + pluginArgs);
    }

    public void init(Activity activity, Map<String, String> params) {
        BCoreLog.d("local push init");
    }

    /**
     * The spelling "Notifcation" is part of the method name; a subclass method spelled
     * "Notification" adds a new method and does not override this one.
     */
    public void addLocalNotifcation(Map<String, Object> params) {
        BCoreLog.d("addLocalNotifcation " + params);
    }

    /**
     * The default only logs the params map; it reads no notification.
     */
    public void fetchLocalNotification(Map<String, Object> params) {
        BCoreLog.d("fetchLocalNotification " + params);
    }

    public void deleteLocalNotification(Map<String, Object> params) {
        BCoreLog.d("deleteLocalNotification " + params);
    }

    /**
     * Unlike the other notification methods, it logs no params.
     */
    public void deleteAllLocalNotifications(Map<String, Object> params) {
        BCoreLog.d("deleteAllLocalNotifications");
    }

    /**
     * The lifecycle hooks below only log a fixed line.
     */
    public void onNewIntent(Intent intent) {
        BCoreLog.d("local push onNewIntent");
    }

    public void onStart() {
        BCoreLog.d("local push onStart");
    }

    public void onResume() {
        BCoreLog.d("local push onResume");
    }

    public void onPause() {
        BCoreLog.d("local push onPause");
    }

    public void onStop() {
        BCoreLog.d("local push onStop");
    }

    public void onDestroy() {
        BCoreLog.d("local push onDestroy");
    }

    public void onRestart() {
        BCoreLog.d("local push onRestart");
    }
}
