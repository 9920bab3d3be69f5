/*
 * Pairs a bought product's id with the time it was bought, both fixed at construction. The Date is
 * stored and returned as is, so changing it elsewhere changes this item.
 */
package com.milalor.tigostore.model;

import java.util.Date;

/**
 * A past purchase: the product bought and when.
 */
public class PurchaseHistoryItem {
    private final Date purchaseDateTime;
    private final String productId;

    public PurchaseHistoryItem(Date purchaseDateTime, String productId) {
        this.purchaseDateTime = purchaseDateTime;
        this.productId = productId;
    }

    public Date getPurchaseDateTime() {
        return purchaseDateTime;
    }

    public String getProductId() {
        return productId;
    }
}
