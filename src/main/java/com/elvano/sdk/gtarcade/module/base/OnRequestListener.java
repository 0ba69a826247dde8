/*
 * Typed request callback: subclasses must handle success, while both failure overloads default to
 * doing nothing.
 */
package com.elvano.sdk.gtarcade.module.base;

public abstract class OnRequestListener<T> {
    public abstract void onSuccess(T response);

    public void onFailed(int status) {

    }

    public void onFailed(int status, String desc) {

    }
}
