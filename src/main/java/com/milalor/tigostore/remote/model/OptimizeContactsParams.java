/*
 * Immutable bundle of a contact list, subscriber number, campaign id and access token, which
 * JuvoV1Service.optimizeContacts sends as its request body rather than as query parameters.
 */
package com.milalor.tigostore.remote.model;

import com.milalor.tigostore.model.ViralContact;

import java.util.ArrayList;

public class OptimizeContactsParams {
    private final ArrayList<ViralContact> contacts;
    private final String MSISDN;
    private final String campaignId;
    private final String accessToken;

    public OptimizeContactsParams(ArrayList<ViralContact> contacts, String MSISDN, String campaignId, String accessToken) {
        // The list is stored by reference, so later changes the caller makes to it show up through
        // getContacts and in any body built afterwards.
        this.contacts = contacts;
        this.MSISDN = MSISDN;
        this.campaignId = campaignId;
        this.accessToken = accessToken;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public ArrayList<ViralContact> getContacts() {
        return contacts;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
