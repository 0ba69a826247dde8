/*
 * An abstract base that each store plug-in extends. init and pay must be written; every other hook
 * has an empty body or a default, so a plug-in overrides only what its store needs.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of a platform plug-in (pay and account services of a store). Each hook does nothing unless
 * a plug-in overrides it.
 */
public abstract class PlatformTmp {

    public abstract void init(Activity activity);

    public abstract void pay(float amount, String productId, String productName, String productDesc, String pointRate,
                             String pointName, String orderTitle, String customData, int channelId);

    public void logout() {
    }

    public void exit() {
    }

    /**
     * Zero unless a plug-in overrides it.
     */
    public int getLogoutType() {
        return 0;
    }

    public void setActivity(Activity activity) {
    }

    /**
     * The function name and its parameter arrive as plain strings; the base ignores both.
     */
    public void otherFunction(String functionName, String functionParam) {
    }

    public void onEnterGame() {
    }

    public void openMainPage() {
    }

    /**
     * These hooks carry the names and arguments of the Activity callbacks; the base ignores them.
     */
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
