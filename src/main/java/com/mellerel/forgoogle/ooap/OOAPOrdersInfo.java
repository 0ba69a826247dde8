/*
 * Holds one out-of-app order as a serializable pair: the purchase and its product details. Each is
 * set and read through its own accessor, and toString prints both together. Either one stays null
 * until it is set.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * An out-of-app order: the purchase and its product's details.
 */
public class OOAPOrdersInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private GooglePurchase purchase;
    private GoogleSkuDetails details;

    public GooglePurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GooglePurchase purchase) {
        this.purchase = purchase;
    }

    public GoogleSkuDetails getDetails() {
        return details;
    }

    public void setDetails(GoogleSkuDetails details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "OOAPOrdersInfo{purchase=" + purchase + ", details=" + details + "}";
    }
}
