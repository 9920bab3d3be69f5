/*
 * Request body for one analytics event: category, action, label, the nonInteraction flag and the
 * MSISDN it belongs to, built by AnalyticsTracker.
 */
package com.milalor.juvomobilecore.network.rest;

/**
 * An analytics event for the backend; nonInteraction is "1" for events the user did not cause.
 */
public class TrackEventRequest {
    private final String eventCategory;
    private final String eventAction;
    private final String eventLabel;
    /**
     * AnalyticsTracker sends "0" for user actions and "1" for the "Errors" category.
     */
    private final String nonInteraction;
    /**
     * Null when no number is stored, since AppSession returns null then.
     */
    private final String msisdn;

    public TrackEventRequest(String eventCategory, String eventAction, String eventLabel,
                             String nonInteraction, String msisdn) {
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.nonInteraction = nonInteraction;
        this.msisdn = msisdn;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventAction() {
        return eventAction;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public String getNonInteraction() {
        return nonInteraction;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
