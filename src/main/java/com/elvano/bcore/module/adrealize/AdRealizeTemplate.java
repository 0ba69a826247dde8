/*
 * Only init and showAdRealize must be written; each other hook has an empty body, so a network
 * overrides just the steps it needs.
 */
package com.elvano.bcore.module.adrealize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Base of an ad monetisation network. adInfo is the network's sdk_list entry as JSON text.
 */
public abstract class AdRealizeTemplate {

    /**
     * Receives the Application and context before appOnCreate and init, for a network that must
     * set up that early.
     */
    public void attachBaseContext(Application application, Context context, String adInfo) {
    }

    public void appOnCreate(Context context, String adInfo) {
    }

    public abstract void init(Activity activity, String adInfo);

    public abstract void showAdRealize(Map<String, String> params);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
