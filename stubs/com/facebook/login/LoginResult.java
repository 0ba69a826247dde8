/*
 * Stand-in for the Facebook SDK's LoginResult: carries the access token of a successful
 * stand-in sign-in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{" + mAccessToken + "}";
    }
}
