/*
 * Abstract base of the local notification manager. Subclasses implement init, saving, fetching and
 * deleting by game id, and intent handling; onResume does nothing unless a subclass overrides it.
 */
package com.elvano.push.localpush;

import android.app.Activity;
import android.content.Intent;

import com.elvano.push.bcore.config.YZRequestConfig;

import java.util.Map;

/**
 * The local notification manager's operations.
 */
public abstract class LocalPushManager {

    public abstract void init(Activity activity, YZRequestConfig config);

    public abstract void savePush(Map<String, Object> param);

    public abstract void fetchPush(int gameId);

    public abstract void deletePush(int gameId);

    public abstract void deleteAllPush();

    public abstract void onNewIntent(Intent intent);

    public void onResume() {
    }
}
