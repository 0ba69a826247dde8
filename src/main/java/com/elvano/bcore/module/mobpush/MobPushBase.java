package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.module.push.RemotePushBase;

import java.util.Map;

/**
 * Base of a MobPush provider of the MobPush module: a remote push provider that also unbinds,
 * answers the bound user and registration id, and keeps local notifications. Its results reach
 * the game through the module's listener.
 */
public abstract class MobPushBase extends RemotePushBase {

    /**
     * Empty here, so a MobPush provider need not write attachBaseContext or init, although
     * RemotePushBase declares them abstract.
     */
    @Override
    public void attachBaseContext(Application application, Context baseContext, String pluginArgs) {
    }

    /**
     * A hook that RemotePushBase does not declare. It does nothing by default.
     */
    public void appOnCreate(Context context) {
    }

    @Override
    public void init(Activity activity, Map<String, String> params) {
    }

    public abstract void unBindUser(Map<String, Object> params);

    /**
     * These calls return nothing. Their answers reach the game through the module's listener.
     */
    public abstract void getBindUserId(Map<String, Object> params);

    public abstract void getRegistrationId(Map<String, Object> params);

    public abstract void addLocalNotification(Map<String, Object> params);

    public abstract void removeLocalNotification(Map<String, Object> params);

    public abstract void clearLocalNotifications(Map<String, Object> params);
}
