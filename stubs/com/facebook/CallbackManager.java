/*
 * Stand-in for the Facebook SDK's CallbackManager: the object a FacebookCallback is registered
 * with. The stand-in sign-in opens no activity, so onActivityResult never has anything to handle.
 */
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

    private CallbackManager() {
    }

    /** Always false: the stand-in sign-in posts its outcome instead of returning an activity result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
