/*
 * Defines what each module supplies: a name, a version and callFunction, a single entry point
 * taking a function name and a parameter map. It also has hooks named after the Application and
 * Activity lifecycle callbacks. init stores the activity and listener and sets the init flag,
 * while resetActivity swaps only the activity. A subclass that overrides init without calling
 * super.init leaves isInit false and the activity and listener null.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * Base of a module facade: keeps the activity and the listener given at init. Every hook does
 * nothing unless a module overrides it.
 */
public abstract class BCoreModule {
    private Activity mActivity;
    private OnModuleListener mListener;
    /**
     * Set to true by init and never cleared in this class.
     */
    private boolean mInit;

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    public abstract Object callFunction(String function, Map<String, Object> params);

    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
    }

    public void appOnCreate(Context context) {
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
    }

    public void appOnLowMemory() {
    }

    public void resetActivity(Activity activity) {
        // Replaces only the activity; the listener and the init flag are unchanged.
        mActivity = activity;
    }

    /**
     * The base implementation does not read params.
     */
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public OnModuleListener getModuleListener() {
        return mListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
