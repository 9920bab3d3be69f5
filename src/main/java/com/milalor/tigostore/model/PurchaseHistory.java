/*
 * Groups one last-purchase record for each category: voice, SMS, data and combo. Nothing in this
 * class sets the fields, so each getter returns null unless other code filled the object.
 */
package com.milalor.tigostore.model;

/**
 * The subscriber's last purchase in each product category.
 */
public class PurchaseHistory {
    private PurchaseHistoryItem lastVoicePurchase;
    private PurchaseHistoryItem lastSMSPurchase;
    private PurchaseHistoryItem lastDataPurchase;
    private PurchaseHistoryItem lastComboPurchase;

    public PurchaseHistoryItem getLastVoicePurchase() {
        return lastVoicePurchase;
    }

    public PurchaseHistoryItem getLastSMSPurchase() {
        return lastSMSPurchase;
    }

    public PurchaseHistoryItem getLastDataPurchase() {
        return lastDataPurchase;
    }

    public PurchaseHistoryItem getLastComboPurchase() {
        return lastComboPurchase;
    }
}
