/*
 * A serializable holder of one product's store details, filled through setters with no checks.
 * Only price, title and description have getters, and the out-of-app order page reads these. Every
 * other field is written here and read, if at all, only by toString, which prints the product id,
 * type, price and title.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * A store product's details, kept so they can travel to the out-of-app order page.
 */
public class GoogleSkuDetails implements Serializable {
    /**
     * Fixed so that an instance reads back after serialization without depending on a computed
     * class version.
     */
    private static final long serialVersionUID = 1L;

    private String originalJson;
    private String productId;
    private String type;
    /**
     * Display text as the store formats it; the amount and currency code are kept apart from it.
     */
    private String price;
    /**
     * Micros are millionths of the currency unit, so 0.99 is held as 990000; a long avoids float
     * rounding.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    /**
     * The fields from here to the icon URL stay null or 0 unless a setter fills them.
     */
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    private String iconUrl;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    /**
     * The order page shows this as the order's heading, or the product id when details are
     * missing.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "GoogleSkuDetails{productId=" + productId + ", type=" + type + ", price=" + price + ", title=" + title + "}";
    }
}
