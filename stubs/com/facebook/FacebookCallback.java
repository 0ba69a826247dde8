/*
 * Stand-in for the Facebook SDK's FacebookCallback: receives the outcome of a stand-in sign-in.
 */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
