package com.brirevio.dataeyesdk;

/**
 * Stand-in for the app-pass SDK's record of a purchase's data: its limit, its use and its expiry.
 */
class PurchaseRecord {
    private final String pid;
    private final long expiry;
    private final long maxData;
    private long dataUsed;

    PurchaseRecord(String pid, long expiry, long maxData) {
        this.pid = pid;
        this.expiry = expiry;
        this.maxData = maxData;
    }

    void use(long bytes) {
        dataUsed += bytes;
    }

    String getPid() {
        return pid;
    }

    long getExpiry() {
        return expiry;
    }

    long getMaxData() {
        return maxData;
    }

    long getDataUsed() {
        return dataUsed;
    }
}
