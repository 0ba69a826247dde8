/*
 * Forwards each host activity lifecycle callback through one static lifecycle object. Each
 * callback goes first to the core module manager and then to the platform plug-in manager, and
 * onActivityResult alone also reaches the account SDK last. Modules therefore see every callback
 * before plug-ins. Nothing here catches a failure, so an exception from the module manager keeps
 * the later receivers from that callback.
 */
package com.mellerel.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.sdk.gtarcade.SdkManager;
import com.mellerel.framework.platform.MelleRelPlatformManager;

/**
 * Entry point of the host activity's lifecycle forwards.
 */
public class MelleRel {

    /**
     * The shared instance the host activity calls into; it holds no state, so its calls only reach
     * the singletons.
     */
    public static final Lifecycle lifecycle = new Lifecycle();

    /**
     * Receives every lifecycle call of the host activity after the activity has handled it.
     */
    public static class Lifecycle {

        public void onStart() {
            BCoreModuleManager.getInstance().onStart();
            MelleRelPlatformManager.getInstance().onStart();
        }

        public void onResume() {
            BCoreModuleManager.getInstance().onResume();
            MelleRelPlatformManager.getInstance().onResume();
        }

        public void onPause() {
            BCoreModuleManager.getInstance().onPause();
            MelleRelPlatformManager.getInstance().onPause();
        }

        public void onStop() {
            BCoreModuleManager.getInstance().onStop();
            MelleRelPlatformManager.getInstance().onStop();
        }

        public void onRestart() {
            BCoreModuleManager.getInstance().onRestart();
            MelleRelPlatformManager.getInstance().onRestart();
        }

        public void onNewIntent(Intent intent) {
            BCoreModuleManager.getInstance().onNewIntent(intent);
            MelleRelPlatformManager.getInstance().onNewIntent(intent);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
            MelleRelPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
            // Of all these callbacks, only this one also goes to the account SDK, after both
            // managers.
            SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        public void onSaveInstanceState(Bundle outState) {
            BCoreModuleManager.getInstance().onSaveInstanceState(outState);
            MelleRelPlatformManager.getInstance().onSaveInstanceState(outState);
        }

        public void onConfigurationChanged(Configuration newConfig) {
            BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
            MelleRelPlatformManager.getInstance().onConfigurationChanged(newConfig);
        }

        /**
         * Destroy keeps the same order as the start calls, modules before plug-ins, rather than
         * the reverse.
         */
        public void onDestroy() {
            BCoreModuleManager.getInstance().onDestroy();
            MelleRelPlatformManager.getInstance().onDestroy();
        }
    }
}
