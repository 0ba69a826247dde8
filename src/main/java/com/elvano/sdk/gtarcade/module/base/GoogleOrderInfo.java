package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * A Google Play order of the player's that can be made up.
 */
public class GoogleOrderInfo implements Serializable {

    private static final long serialVersionUID = -1735120585419632301L;

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
