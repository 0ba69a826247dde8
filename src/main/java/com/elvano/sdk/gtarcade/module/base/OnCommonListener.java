/*
 * Status-and-message callback whose two hooks do nothing until a subclass overrides them.
 */
package com.elvano.sdk.gtarcade.module.base;

public class OnCommonListener {
    public void onSuccess(int status, String msg) {

    }

    public void onFailed(int status, String msg) {

    }
}
