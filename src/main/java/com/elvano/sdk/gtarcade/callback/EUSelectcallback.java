package com.elvano.sdk.gtarcade.callback;

/**
 * The game's receiver of the EU region and agreement result.
 */
public interface EUSelectcallback {

    void onSuccess(int code, String msg);
}
