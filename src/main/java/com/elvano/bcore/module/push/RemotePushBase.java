/*
 * A provider must implement attachBaseContext, init, registerPush and bindUser; the lifecycle
 * hooks have empty bodies. MobPushBase gives attachBaseContext and init empty bodies too, so a
 * MobPush provider needs only the remaining abstract methods.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Base of a remote push provider of the push module.
 */
public abstract class RemotePushBase {

    /**
     * Receives the plug-in's argument text.
     */
    public abstract void attachBaseContext(Application application, Context baseContext, String pluginArgs);

    public abstract void init(Activity activity, Map<String, String> params);

    public abstract void registerPush(Map<String, Object> params);

    public abstract void bindUser(Map<String, Object> params);

    /**
     * Empty by default; override to react to the activity's lifecycle.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }
}
