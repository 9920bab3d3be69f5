/*
 * Immutable holder for the four values a subscription cancellation sends;
 * JuvoRestClient.cancelSubscription reads each getter and passes the value as the query parameter
 * of the same name.
 */
package com.milalor.tigostore.remote.model;

public class CancelSubscriptionParams {
    private final String MSISDN;
    private final String accessToken;
    private final String productId;
    private final String productName;

    /**
     * No argument is checked, so null values pass straight through to the request.
     */
    public CancelSubscriptionParams(String MSISDN, String accessToken, String productId, String productName) {
        this.MSISDN = MSISDN;
        this.accessToken = accessToken;
        this.productId = productId;
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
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
}
