/*
 * Stand-in for the Twitter Kit's TwitterAuthConfig: the app's consumer key and secret, which the
 * stand-in sign-in does not need.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String mConsumerKey;
    private final String mConsumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
    }

    @Override
    public String toString() {
        return "TwitterAuthConfig{consumerKey=" + mConsumerKey + "}";
    }
}
