package com.brirevio.dataeyesdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the app-pass SDK's VPN (the device VPN is not rebuilt): it keeps the running
 * state, tells the app's callback, and broadcasts ACTION_SERVICE_REVOKED when the service stops.
 */
class VpnManager {
    /**
     * Broadcast, to this app only, when the VPN service stops.
     */
    static final String ACTION_SERVICE_REVOKED = "com.brirevio.dataeyesdk.action.SERVICE_REVOKED";

    private static boolean running;
    private static String identity;
    private static long upsellMillis;
    private static long dataLimitBytes;
    private static long timeLimitMinutes;
    private final Context context;
    private boolean autoConnect;

    VpnManager(Context context) {
        this.context = context;
    }

    /**
     * Registers the app with its identity; the signature is not checked here.
     */
    static void sendEvent(Context context, String appIdentity, String signature) {
        identity = appIdentity;
    }

    static boolean isVpnServiceRunning() {
        return running;
    }

    void start() {
        running = true;
        if (SdkCore.callback != null) {
            SdkCore.callback.OnServiceStarted();
        }
    }

    void stop() {
        running = false;
        if (SdkCore.callback != null) {
            SdkCore.callback.OnServiceStopped();
        }
        context.sendBroadcast(new Intent(ACTION_SERVICE_REVOKED).setPackage(context.getPackageName()));
    }

    void setEnabled(boolean enable) {
        autoConnect = enable;
    }

    boolean isAutoConnectEnabled() {
        return autoConnect;
    }

    static void scheduleAlarm(Context context, long milliseconds) {
        upsellMillis = milliseconds;
    }

    static void cancelAlarm(Context context, long bytes) {
        dataLimitBytes = bytes;
    }

    static void setInterval(Context context, long minutes) {
        timeLimitMinutes = minutes;
    }
}
