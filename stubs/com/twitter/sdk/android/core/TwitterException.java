/*
 * Stand-in for the Twitter Kit's TwitterException: the error passed to Callback.failure when a
 * test makes the next stand-in authorization cancel or fail.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TwitterException(String message) {
        super(message);
    }
}
