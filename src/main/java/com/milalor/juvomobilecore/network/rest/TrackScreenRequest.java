/*
 * Request body naming a viewed screen and the MSISDN it was viewed under, built by
 * AnalyticsTracker.trackScreen.
 */
package com.milalor.juvomobilecore.network.rest;

/**
 * A screen view for the backend's analytics.
 */
public class TrackScreenRequest {
    private final String msisdn;
    private final String screenName;

    public TrackScreenRequest(String msisdn, String screenName) {
        this.msisdn = msisdn;
        this.screenName = screenName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getScreenName() {
        return screenName;
    }
}
