package com.elvano.push.bcore.config;

import com.elvano.push.bcore.listener.YZPushListener;

/**
 * What the local notification library is started with.
 */
public class YZRequestConfig {
    /**
     * The listener is final, fixed for the config's life, and may be null.
     */
    private final YZPushListener mListener;

    public YZRequestConfig(YZPushListener listener) {
        mListener = listener;
    }

    public YZPushListener getListener() {
        return mListener;
    }
}
