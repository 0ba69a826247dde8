package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Receives a request's progress on the main thread; T is the type the reply is read into.
 */
public abstract class RequestCallBack<T> {

    /**
     * Every hook is empty, so a subclass overrides only what it needs.
     */
    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onSuccess(T response) {
    }

    public void onFailure(HttpException error, String msg) {
    }
}
