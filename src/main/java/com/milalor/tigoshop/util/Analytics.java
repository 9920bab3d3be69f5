/*
 * Sends screen views and card, top-up and link events to AnalyticsTracker with the application
 * context, so callers need no Context. Every event goes through event with a category, an action
 * and a text label.
 */
package com.milalor.tigoshop.util;

import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.tigostore.JuvoApplication;

/**
 * The screens and card payment events of the newer screens, sent through the store's tracker.
 */
public final class Analytics {
    private static final String CARDS = "Cards";

    private Analytics() {
    }

    public static void trackScreen(String screenName) {
        AnalyticsTracker.trackScreen(JuvoApplication.getAppContext(), screenName);
    }

    public static void trackSavedCardCount(int count) {
        // The count is sent as decimal text in the label, so 3 becomes "3".
        event(CARDS, "SavedCardCount", String.valueOf(count));
    }

    public static void trackSaveCardSuccess(String label) {
        event(CARDS, "SaveCardSuccess", label);
    }

    public static void trackSaveCardError(String message) {
        event(CARDS, "SaveCardError", message);
    }

    public static void trackExternalLinkOpened(String source, boolean external) {
        // The action says whether the link opened in the browser or inside the app, and the source
        // goes in the label.
        event("ExternalLink", external ? "OpenBrowser" : "OpenInApp", source);
    }

    public static void trackCardAdded(String accountNumber, String amount, String trackingId) {
        // The label joins amount and tracking id with a pipe, so "50" and "t1" give "50|t1".
        event(CARDS, "CardAdded", amount + "|" + trackingId);
    }

    public static void trackCardSelected(String accountNumber, String amount, String trackingId) {
        event(CARDS, "CardSelected", amount + "|" + trackingId);
    }

    public static void logTopUpAmountSelected(String amount) {
        event("TopUp", "AmountSelected", amount);
    }

    private static void event(String category, String action, String label) {
        AnalyticsTracker.trackEvent(JuvoApplication.getAppContext(), category, action, label);
    }
}
