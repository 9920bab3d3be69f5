/*
 * Carries a push notification's campaign name and deep-link fields and turns them to and from JSON
 * through the shared Gson from GsonProvider, so a message can be saved as a string and read back
 * later.
 */
package com.milalor.juvomobilecore.model;

import com.google.gson.JsonParseException;
import com.milalor.juvomobilecore.util.GsonProvider;

/**
 * A push notification's campaign and deep-link fields, stored as JSON by PushMessageStorage.
 */
public class PushMessage {
    private final String campaignName;
    private final String deepLinkFlag;
    private final String deepLinkPage;
    private final String deepLinkProduct;
    private final String deepLinkProductCategory;

    public PushMessage(String campaignName, String deepLinkFlag, String deepLinkPage,
                       String deepLinkProduct, String deepLinkProductCategory) {
        this.campaignName = campaignName;
        this.deepLinkFlag = deepLinkFlag;
        this.deepLinkPage = deepLinkPage;
        this.deepLinkProduct = deepLinkProduct;
        this.deepLinkProductCategory = deepLinkProductCategory;
    }

    /**
     * Reads a stored message; text that is not such a message gives null.
     */
    public static PushMessage create(String json) {
        try {
            // Gson fills the final fields by reflection and the JSON keys come from the field
            // names, so renaming a field stops text stored earlier from filling it.
            return GsonProvider.getGson().fromJson(json, PushMessage.class);
        } catch (JsonParseException e) {
            // Malformed text gives null, so callers must check the result.
            return null;
        }
    }

    public String serialize() {
        return GsonProvider.getGson().toJson(this);
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getDeepLinkFlag() {
        return deepLinkFlag;
    }

    public String getDeepLinkPage() {
        return deepLinkPage;
    }

    public String getDeepLinkProduct() {
        return deepLinkProduct;
    }

    public String getDeepLinkProductCategory() {
        return deepLinkProductCategory;
    }
}
