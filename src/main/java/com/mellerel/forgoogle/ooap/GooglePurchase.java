/*
 * A serializable holder of one purchase's fields, filled through setters with no checks. The
 * out-of-app order page reads the product id from it. toString names only the product id, order
 * id, package and state.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * A store purchase, kept so it can travel to the out-of-app order page.
 */
public class GooglePurchase implements Serializable {
    /**
     * Fixed so that an instance reads back after serialization without depending on a computed
     * class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The raw purchase data and its signature, kept as given.
     */
    private String originalJson;
    private String signature;
    private String orderId;
    /**
     * Has no getter; only toString reads it.
     */
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseToken;
    /**
     * The state arrives as a number; the class does not map it to names.
     */
    private int purchaseState;
    private String developerPayload;

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    @Override
    public String toString() {
        // The token, signature, payload and raw JSON are left out, so logging an instance does not
        // print them.
        return "GooglePurchase{productId=" + productId + ", orderId=" + orderId + ", packageName=" + packageName
                + ", purchaseState=" + purchaseState + "}";
    }
}
