/*
 * Immutable pair of the subscriber number and access token, held in final fields and returned
 * unchanged by its two getters.
 */
package com.milalor.tigostore.remote.model;

public class GetProductsParams {
    private final String MSISDN;
    private final String accessToken;

    public GetProductsParams(String MSISDN, String accessToken) {
        this.MSISDN = MSISDN;
        this.accessToken = accessToken;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
