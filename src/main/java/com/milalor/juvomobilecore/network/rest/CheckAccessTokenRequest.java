/*
 * Request body pairing an MSISDN with a stored access token, plus the device's time zone and a
 * fixed Spanish language code.
 */
package com.milalor.juvomobilecore.network.rest;

import java.util.TimeZone;

/**
 * Asks whether a stored access token still belongs to the MSISDN.
 */
public class CheckAccessTokenRequest {
    private final String msisdn;
    private final String accessToken;

    public CheckAccessTokenRequest(String msisdn, String accessToken) {
        this.msisdn = msisdn;
        this.accessToken = accessToken;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTimeZone() {
        // Read on each call, so it gives the zone at serialization time, e.g. "America/Guatemala".
        return TimeZone.getDefault().getID();
    }

    public String getLanguage() {
        return "es";
    }
}
