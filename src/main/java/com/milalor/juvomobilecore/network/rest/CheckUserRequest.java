package com.milalor.juvomobilecore.network.rest;

/**
 * Checks a signed-in user against a value, such as a code sent by SMS.
 */
public class CheckUserRequest {
    private final String msisdn;
    private final String accessToken;
    private final String checkValue;

    public CheckUserRequest(String msisdn, String accessToken, String checkValue) {
        this.msisdn = msisdn;
        this.accessToken = accessToken;
        this.checkValue = checkValue;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCheckValue() {
        return checkValue;
    }
}
