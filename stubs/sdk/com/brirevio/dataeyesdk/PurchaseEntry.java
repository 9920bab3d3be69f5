/*
 * Holds one purchase; its data limit and use are read live from its PurchaseRecord, and its
 * response is always OK with an empty message.
 */
package com.brirevio.dataeyesdk;

/**
 * Stand-in for the app-pass SDK's purchase of an offer.
 */
class PurchaseEntry {
    private final String id;
    private final String offerId;
    private final long purchaseTime;
    private final long expiryTime;
    private final PurchaseRecord record;
    private final String[] selectedApps;

    PurchaseEntry(String id, String offerId, long purchaseTime, long expiryTime, PurchaseRecord record,
                  String[] selectedApps) {
        this.id = id;
        this.offerId = offerId;
        this.purchaseTime = purchaseTime;
        this.expiryTime = expiryTime;
        this.record = record;
        this.selectedApps = selectedApps;
    }

    String getId() {
        return id;
    }

    String getOfferId() {
        return offerId;
    }

    boolean isExpired() {
        return expiryTime <= System.currentTimeMillis();
    }

    long getPurchaseTime() {
        return purchaseTime;
    }

    long getExpiryTime() {
        return expiryTime;
    }

    long getDataLimit() {
        return record.getMaxData();
    }

    long getDataUsed() {
        return record.getDataUsed();
    }

    String[] getSelectedApps() {
        return selectedApps;
    }

    String getResponseCode() {
        return String.valueOf(DataEyeAPI.COMPLETION_OK);
    }

    String getResponseMsg() {
        return "";
    }
}
