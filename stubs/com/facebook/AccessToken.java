/*
 * Stand-in for the Facebook SDK's AccessToken: the current token of the one local user, set by
 * the LoginManager stand-in on a successful sign-in and cleared by logOut.
 */
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /** Called by the LoginManager stand-in; null clears the token. */
    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + mUserId + "}";
    }
}
