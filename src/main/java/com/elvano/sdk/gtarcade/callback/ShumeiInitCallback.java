package com.elvano.sdk.gtarcade.callback;

/**
 * Result of starting the device-id SDK: code 0 with the device id, or a failure code.
 */
public interface ShumeiInitCallback {

    void onCompleted(int code, String failedCode, String shumeiId);
}
