package com.elvano.sdk.gtarcade.module.login;

/**
 * Told of a refused account login, with the server's status.
 */
public interface onLoginErrorListener {

    /**
     * code is the server status of the refusal. captchaKey is passed along with it.
     */
    void onError(int code, String captchaKey);
}
