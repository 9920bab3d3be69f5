/*
 * Pairs a product with its purchase time. The Date is copied on the way in and on every get, so
 * callers cannot change the stored time, but the product reference is shared.
 */
package com.milalor.tigostore.model;

import com.milalor.juvomobilecore.model.ProductItem;

import java.util.Date;

public class LastPurchaseItem {

    private final ProductItem product;
    private final Date purchaseDateTime;

    public LastPurchaseItem(final ProductItem product,
                            final Date purchaseDateTime) {
        this.product = product;
        this.purchaseDateTime = purchaseDateTime == null ? null : new Date(purchaseDateTime.getTime());
    }

    public ProductItem getProduct() {
        return product;
    }

    public Date getPurchaseDateTime() {
        return purchaseDateTime == null ? null : new Date(purchaseDateTime.getTime());
    }
}
