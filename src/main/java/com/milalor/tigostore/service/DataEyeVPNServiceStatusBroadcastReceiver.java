package com.milalor.tigostore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;

/**
 * Reopens the DataEye offers screen when the VPN service has been revoked and records the event.
 */
public class DataEyeVPNServiceStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, DataEyeOffersActivity.class);
        // A receiver's context needs NEW_TASK to start an activity. CLEAR_TOP reuses an open
        // offers screen and closes what sits above it. The intent's action is never checked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        AnalyticsTracker.trackEvent(context, "AppByApp", "VPNRevoked", "VPNServiceRevokedBroadcastReceiver");
    }

}
