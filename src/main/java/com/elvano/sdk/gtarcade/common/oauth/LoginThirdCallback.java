package com.elvano.sdk.gtarcade.common.oauth;

/**
 * Result of a third-party sign-in.
 */
public interface LoginThirdCallback {

    void onSuccess(OAuthUser user);

    /**
     * The sign-in was cancelled or failed; msg is for the player.
     */
    void onFailure(String msg);
}
