package com.elvano.openid.base;

/**
 * Type of the optional id SDKs that OpenIdSDK loads by name.
 */
public interface OpenIdBaseSDK {
}
