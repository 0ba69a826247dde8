package com.elvano.openid.base;

/**
 * Parameter type of an optional id SDK's asynchronous id call, which OpenIdSDK looks up by
 * reflection.
 */
public interface OnOpenIdCallback {
}
