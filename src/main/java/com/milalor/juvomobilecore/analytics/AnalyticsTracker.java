/*
 * Turns screen views, events and push-driven app opens into backend analytics requests tagged with
 * the stored MSISDN. Each public method builds its request on the caller's thread and hands the
 * network call to one shared background thread, so callers never wait on the network and requests
 * leave in the order they were made. The named helpers map fixed category, action and label
 * strings onto trackEvent, and every failure helper goes through trackError.
 */
package com.milalor.juvomobilecore.analytics;

import android.content.Context;

import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.network.rest.TrackEventRequest;
import com.milalor.juvomobilecore.network.rest.TrackScreenRequest;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.JuvoRestClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends screen views, events and app opens from a push to the backend (TrackScreen, TrackEvent,
 * TrackPushAppOpen) for the signed-in MSISDN, one at a time and off the calling thread.
 */
public final class AnalyticsTracker {
    /**
     * One worker thread serves every call, so two requests are never sent at once and a later
     * event can't overtake an earlier one.
     */
    private static final Executor SENDER = Executors.newSingleThreadExecutor();

    private AnalyticsTracker() {
    }

    public static void trackScreen(Context context, String screenName) {
        // The MSISDN is read here rather than in run, so the screen view carries the number signed
        // in when the screen was shown, even if sign-out clears it before the send.
        final TrackScreenRequest request = new TrackScreenRequest(AppSession.getInstance().getMsisdn(), screenName);
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                JuvoRestClient.getInstance().trackScreen(request);
            }
        });
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        // A nonInteraction of "0" marks the event as one the user caused.
        trackEvent(context, category, action, label, "0");
    }

    public static void trackEvent(Context context, String category, String action, String label,
                                  String nonInteraction) {
        final TrackEventRequest request = new TrackEventRequest(category, action, label, nonInteraction,
                AppSession.getInstance().getMsisdn());
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                JuvoRestClient.getInstance().trackEvent(request);
            }
        });
    }

    public static void trackPushAppOpen(Context context, final PushMessage pushMessage) {
        final String msisdn = AppSession.getInstance().getMsisdn();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                JuvoRestClient.getInstance().trackPushAppOpen(msisdn, pushMessage);
            }
        });
    }

    public static void logPhoneEntry(Context context, String phoneNumber) {
        // The typed text goes out as the label, e.g. SignIn / InvalidPhoneNumber / the number as
        // entered.
        trackEvent(context, "SignIn", "InvalidPhoneNumber", phoneNumber);
    }

    public static void trackRefresh(Context context) {
        trackEvent(context, "Balances", "Refresh", "RefreshButton");
    }

    public static void trackProductsDataFailure(Context context) {
        trackError(context, "ProductsData");
    }

    public static void trackPromotionsFailure(Context context) {
        trackError(context, "Promotions");
    }

    public static void trackLoanProductsFailure(Context context) {
        trackError(context, "LoanProducts");
    }

    public static void trackSubscriptionError(Context context) {
        trackError(context, "Subscriptions");
    }

    public static void trackSubscriberScoreError(Context context) {
        trackError(context, "SubscriberScore");
    }

    public static void trackFavoritePlanError(Context context) {
        trackError(context, "FavoritePlan");
    }

    private static void trackError(Context context, String request) {
        // Every failure becomes category "Errors", the request name as action, label "Fail" and
        // nonInteraction "1"; e.g. trackLoanProductsFailure sends Errors / LoanProducts / Fail /
        // "1".
        trackEvent(context, "Errors", request, "Fail", "1");
    }
}
