package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

/**
 * The game's receiver of login results.
 */
public interface LoginCallback {

    /**
     * This reports a fresh login; an account switch comes through onSwitchSuccess instead.
     */
    void onSuccess(AuthInfo authInfo);

    /**
     * 230: the player cancelled; -1: the page closed abnormally or local data failed; 430: the
     * Google order make-up failed; others: the server's status.
     */
    void onFailed(int code, String msg);

    /**
     * A login that switched the account of a player already logged in.
     */
    void onSwitchSuccess(AuthInfo authInfo);

    /**
     * The Google order the player chose to have made up.
     */
    void googleOrder(GoogleOrderInfo info);
}
