package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;

/**
 * Told which Google order the player picked to have made up.
 */
public interface ItemCallback {

    void callPay(GoogleOrderInfo info);
}
