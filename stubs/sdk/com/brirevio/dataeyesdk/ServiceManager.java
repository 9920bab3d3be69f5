package com.brirevio.dataeyesdk;

import android.content.Context;

/**
 * Stand-in for the app-pass SDK's internals (the SDK itself is not available): hands out the
 * SDK's services by number, 1 the app list, 2 usage, 3 the VPN, 5 the offer store and
 * 6 purchase accounts.
 */
class ServiceManager {
    private static ServiceManager instance;
    private final AppListService appList;
    private final UsageService usage = new UsageService();
    private final VpnManager vpn;
    private final OfferStore offers;
    private final PurchaseAccountManager accounts = new PurchaseAccountManager();

    private ServiceManager(Context context) {
        appList = new AppListService(context);
        vpn = new VpnManager(context);
        offers = new OfferStore(usage.store);
    }

    static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    Object getService(int id) {
        switch (id) {
            case 1:
                return appList;
            case 2:
                return usage;
            case 3:
                return vpn;
            case 5:
                return offers;
            case 6:
                return accounts;
            default:
                throw new IllegalArgumentException("No SDK service " + id);
        }
    }
}
