/*
 * Answers connectivity questions from the active network reported by the ConnectivityManager;
 * isNetworkAvailable is static, while the Wi-Fi and mobile checks are reached through getInstance,
 * and all of them share the same lookup.
 */
package com.milalor.juvomobilecore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's connectivity from the ConnectivityManager.
 */
public final class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getActiveNetworkInfo gives null when there is no default network, hence the null check.
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public boolean hasMobileDataConnection(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Only the active network counts: with Wi-Fi joined but mobile data as the active network,
     * isWifiConnected is false.
     */
    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
