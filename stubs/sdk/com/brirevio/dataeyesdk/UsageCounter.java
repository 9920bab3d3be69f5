/*
 * Sums bytes per network and direction; the proxy counts are always zero.
 */
package com.brirevio.dataeyesdk;

/**
 * Stand-in for the app-pass SDK's per-app byte counter.
 */
class UsageCounter {
    private long wifiIn;
    private long wifiOut;
    private long mobileIn;
    private long mobileOut;

    void add(boolean wifi, boolean incoming, long bytes) {
        if (wifi && incoming) {
            wifiIn += bytes;
        } else if (wifi) {
            wifiOut += bytes;
        } else if (incoming) {
            mobileIn += bytes;
        } else {
            mobileOut += bytes;
        }
    }

    boolean hasData() {
        return getTotal() > 0;
    }

    long getWifiIn() {
        return wifiIn;
    }

    long getWifiOut() {
        return wifiOut;
    }

    long getTotal() {
        return wifiIn + wifiOut + mobileIn + mobileOut;
    }

    /**
     * No traffic goes through a proxy here.
     */
    long getProxyIn() {
        return 0;
    }

    long getProxyOut() {
        return 0;
    }
}
