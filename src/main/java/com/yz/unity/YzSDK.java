package com.yz.unity;

import android.app.Activity;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkManager;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.unity3d.player.UnityPlayer;

import unity.tools.ReadAsset;

/**
 * The SDK's start: creates the parts and joins them, once the host activity exists.
 */
public class YzSDK {

    /**
     * Each module result goes to the game object named after the module, to the method named
     * after the function.
     */
    private static final OnModuleListener MODULE_LISTENER = new OnModuleListener() {
        @Override
        public void onModule(String moduleName, String funcName, String result) {
            // Arguments are the target game object, its method and the message, so the module name
            // must match an object in the scene.
            UnityPlayer.UnitySendMessage(moduleName, funcName, result);
        }
    };

    /**
     * Order matters: initConfigFile runs first as an argument of the module init, and the platform
     * manager then reads its "platform" entry from ConfigHandler. SdkManager and ReadAsset start
     * only after the plug-ins.
     */
    public static void init(Activity activity) {
        BCoreModuleManager.getInstance().init(activity,
                ConfigHandler.getInstance().initConfigFile(activity), MODULE_LISTENER);
        MelleRelPlatformManager.getInstance().init(activity);
        SdkManager.getInstance().init(activity);
        ReadAsset.init(activity);
    }
}
