package com.elvano.sdk.gtarcade.callback;

/**
 * The game's receiver of a pay page's result.
 */
public interface PayCallback {

    void onFinish(int code, String msg);
}
