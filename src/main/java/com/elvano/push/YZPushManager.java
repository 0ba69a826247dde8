/*
 * Forwards the game's local notification calls to the shared LocalPushManagerImpl singleton.
 * initLocal hands over the activity and the game's listener, wrapped in a YZRequestConfig.
 * savePush, fetchPush, deletePush and deleteAllPush then pass their arguments through unchanged.
 * onNewIntent and onResume pass the activity's intents and resumes on to the manager, while
 * attachBaseContext and the remaining lifecycle hooks have empty bodies.
 */
package com.elvano.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.listener.YZPushListener;
import com.elvano.push.localpush.LocalPushManagerImpl;

import java.util.Map;

/**
 * The local notification library's facade. It holds no state of its own: every instance hands
 * on to the one LocalPushManagerImpl.
 */
public class YZPushManager {

    public static YZPushManager newInstance() {
        return new YZPushManager();
    }

    public void attachBaseContext(Application application, Context baseContext) {
    }

    public void initLocal(Activity activity, YZPushListener listener) {
        LocalPushManagerImpl.getInstance().init(activity, new YZRequestConfig(listener));
    }

    public void savePush(Map<String, Object> params) {
        LocalPushManagerImpl.getInstance().savePush(params);
    }

    /**
     * The identifier reaches LocalPushManager as its gameId parameter; deletePush passes it on the
     * same way.
     */
    public void fetchPush(int identifier) {
        LocalPushManagerImpl.getInstance().fetchPush(identifier);
    }

    public void deletePush(int identifier) {
        LocalPushManagerImpl.getInstance().deletePush(identifier);
    }

    public void deleteAllPush() {
        LocalPushManagerImpl.getInstance().deleteAllPush();
    }

    public void onNewIntent(Intent intent) {
        LocalPushManagerImpl.getInstance().onNewIntent(intent);
    }

    public void onResume() {
        LocalPushManagerImpl.getInstance().onResume();
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }
}
