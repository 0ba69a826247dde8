/*
 * One eagerly created instance holds the host activity. The platform manager writes it on init and
 * on setActivity and reads it back. It is null until the first set.
 */
package com.mellerel.framework;

import android.app.Activity;

/**
 * The SDK core's state: the game's current activity.
 */
public class MelleRelManager {
    private static final MelleRelManager sInstance = new MelleRelManager();

    private Activity mActivity;

    private MelleRelManager() {
    }

    public static MelleRelManager getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
