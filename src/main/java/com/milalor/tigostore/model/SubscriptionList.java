/*
 * Wraps the subscription list; nothing here sets it, so it stays null unless filled elsewhere.
 */
package com.milalor.tigostore.model;

import java.util.List;

/**
 * The subscriber's active subscriptions.
 */
public class SubscriptionList {
    private List<SubscriptionItem> subscriptionArray;

    public List<SubscriptionItem> getSubscriptionArray() {
        return subscriptionArray;
    }
}
