/*
 * Builds a subscription row from a SubscriptionItem. It shows the name, the renewal period as the
 * detail and the formatted price as the value.
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigostore.model.SubscriptionItem;

import java.math.BigDecimal;

/**
 * A subscription: its name, renewal and price.
 */
public class SubscriptionRow extends RowItem {
    private final SubscriptionItem subscriptionItem;

    public SubscriptionRow(SubscriptionItem subscriptionItem) {
        this.subscriptionItem = subscriptionItem;
    }

    /**
     * Lets the list code reach the subscription behind a tapped row.
     */
    public SubscriptionItem getSubscriptionItem() {
        return subscriptionItem;
    }

    @Override
    CharSequence getTitle(Context context) {
        return subscriptionItem.getName();
    }

    @Override
    CharSequence getDetail(Context context) {
        // A null or empty renewal period hides the detail line.
        return subscriptionItem.getRenewalPeriod();
    }

    @Override
    CharSequence getValue(Context context) {
        // The price is wrapped in a BigDecimal before CurrencyFormatter formats it.
        return CurrencyFormatter.format(new BigDecimal(subscriptionItem.getPrice()));
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
