/*
 * Pairs a load status with the subscriptions to list; the list only has entries when a caller
 * passes one.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import com.milalor.tigostore.model.SubscriptionItem;

import java.util.Collections;
import java.util.List;

/**
 * The subscriber's subscriptions as the profile shows them.
 */
public class ProfileSubscriptionCard {
    public enum Status {
        LOADING, LOADED, ERROR
    }

    private final Status status;
    private final List<SubscriptionItem> subscriptions;

    /**
     * Loading and error states get an immutable empty list, so the card's loop over them adds
     * nothing.
     */
    public ProfileSubscriptionCard(Status status) {
        this(status, Collections.<SubscriptionItem>emptyList());
    }

    public ProfileSubscriptionCard(Status status, List<SubscriptionItem> subscriptions) {
        this.status = status;
        this.subscriptions = subscriptions;
    }

    public Status getStatus() {
        return status;
    }

    public List<SubscriptionItem> getSubscriptions() {
        return subscriptions;
    }
}
