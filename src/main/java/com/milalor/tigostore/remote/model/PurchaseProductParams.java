/*
 * Immutable set of the seven values a product purchase needs, all kept as strings; they line up
 * one for one with the query parameters of purchaseProduct in JuvoV1Service.
 */
package com.milalor.tigostore.remote.model;

public class PurchaseProductParams {
    private final String MSISDN;
    private final String accessToken;
    private final String productId;
    private final String productCategory;
    private final String productName;
    /**
     * Price is kept as text, so no parsing or rounding happens here; getMfsAuthUrl in
     * JuvoV1Service takes the price as a double instead, so a caller using this holder there has
     * to convert it.
     */
    private final String price;
    private final String durationTime;

    public PurchaseProductParams(String MSISDN, String accessToken, String productId, String productCategory, String productName, String price, String durationTime) {
        this.MSISDN = MSISDN;
        this.accessToken = accessToken;
        this.productId = productId;
        this.productCategory = productCategory;
        this.productName = productName;
        this.price = price;
        this.durationTime = durationTime;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getDurationTime() {
        return durationTime;
    }
}
