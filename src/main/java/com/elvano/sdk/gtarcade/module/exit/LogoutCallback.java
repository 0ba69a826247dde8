package com.elvano.sdk.gtarcade.module.exit;

/**
 * The game's receiver of the logout result.
 */
public interface LogoutCallback {

    void onSuccess();

    /**
     * Gets the failure's code and message as reported.
     */
    void onFailed(int code, String msg);
}
