package com.mellerel.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Entry point of the host activity's lifecycle forwards.
 */
public class MelleRel {

    public static final Lifecycle lifecycle = new Lifecycle();

    /**
     * Receives every lifecycle call of the host activity after the activity has handled it.
     */
    public static class Lifecycle {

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

        public void onNewIntent(Intent intent) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onDestroy() {
        }
    }
}
