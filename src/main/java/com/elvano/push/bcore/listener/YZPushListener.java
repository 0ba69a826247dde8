package com.elvano.push.bcore.listener;

/**
 * Receives the local notification library's results, as JSON text, under the function's name.
 */
public interface YZPushListener {

    void onResult(String functionName, String data);
}
