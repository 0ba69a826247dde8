/*
 * Stand-in for the Twitter Kit's TwitterCore: the Fabric kit our code starts with Fabric.with; it
 * only keeps the auth config.
 */
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private final TwitterAuthConfig mAuthConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        mAuthConfig = authConfig;
    }

    @Override
    public String toString() {
        return "TwitterCore{" + mAuthConfig + "}";
    }
}
