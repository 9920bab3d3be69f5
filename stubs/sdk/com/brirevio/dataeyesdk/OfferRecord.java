package com.brirevio.dataeyesdk;

import java.util.List;

/**
 * Stand-in for the app-pass SDK's offer, as read from the offers data file. The time limit is in
 * minutes, the data limit in bytes, and start, expiry and rollover time are epoch milliseconds;
 * a status of 3 or -1 withdraws the offer.
 */
class OfferRecord {
    private int type;
    private String category;
    private String name;
    private String id;
    private long dataLimit;
    private long timeLimit;
    private long expiry;
    private String icon;
    private String price;
    private String description;
    private String extra;
    private List<DataEyeAPI.OfferedAppInfo> apps;
    private int maxPurchase;
    private int maxSelectable;
    private int priority;
    private long start;
    private long rolloverTime;
    private int status;

    int getType() {
        return type;
    }

    String getCategory() {
        return category;
    }

    String getName() {
        return name;
    }

    String getId() {
        return id;
    }

    long getDataLimit() {
        return dataLimit;
    }

    long getTimeLimit() {
        return timeLimit;
    }

    long getExpiry() {
        return expiry;
    }

    String getIcon() {
        return icon;
    }

    String getPrice() {
        return price;
    }

    String getDescription() {
        return description;
    }

    String getExtra() {
        return extra;
    }

    List<DataEyeAPI.OfferedAppInfo> getApps() {
        return apps;
    }

    int getMaxPurchase() {
        return maxPurchase;
    }

    int getMaxSelectable() {
        return maxSelectable;
    }

    int getPriority() {
        return priority;
    }

    long getStart() {
        return start;
    }

    long getRolloverTime() {
        return rolloverTime;
    }

    int getStatus() {
        return status;
    }
}
