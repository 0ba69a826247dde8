/*
 * Stand-in for the Facebook SDK's FacebookException: the error passed to onError when a test
 * makes the next stand-in sign-in fail.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
