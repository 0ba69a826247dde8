package com.mellerel.bcore.platform.internal.callback;

/**
 * The order server's answer: code 1 with the order id, or its code and message.
 */
public interface IOrderCallback {
    /**
     * A failed request or unreadable reply arrives as code 0 and an empty order id.
     */
    void onFinish(int code, String msg, String orderId);
}
