package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * A Google Play order of the player's that can be made up: the store's order id, the product's
 * name and its price as the store showed it.
 */
public class GoogleOrderInfo implements Serializable {

    private static final long serialVersionUID = -1735120585419632301L;

    private String orderId;

    private String productName;

    /**
     * The price is kept as the store's display text, not as a number, so it cannot be summed or
     * compared as an amount.
     */
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }
}
