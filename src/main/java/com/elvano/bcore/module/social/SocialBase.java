/*
 * Default hooks for one social SDK integration, which SocialModule loads by class name and to
 * which it fans out its application and activity callbacks. Every hook only logs, so a subclass
 * overrides just the ones it needs. getFuncPrefix is the one member a subclass must supply.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class SocialBase {

    public SocialBase() {
    }

    /**
     * pluginArgs is the entry's "extr" string as read by SocialModule, or "" when reading it
     * failed.
     */
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
        BCoreLog.d("attachBaseContext");
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
    }

    public void appOnConfigurationChanged(Configuration config) {
        BCoreLog.d("appOnConfigurationChanged");
    }

    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
    }

    public void resetActivity(Activity activity) {
        BCoreLog.d("resetActivity");
    }

    public void init(Activity activity, Map<String, String> params) {
        BCoreLog.d("init");
    }

    public void onStart() {
        BCoreLog.d("onStart");
    }

    public void onResume() {
        BCoreLog.d("onResume");
    }

    public void onPause() {
        BCoreLog.d("onPause");
    }

    public void onStop() {
        BCoreLog.d("onStop");
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration config) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    /**
     * SocialModule uses the returned prefix as this instance's map key and routes any function
     * whose name starts with it here. If two implementations return the same prefix, only the one
     * loaded later stays registered.
     */
    public abstract String getFuncPrefix();
}
