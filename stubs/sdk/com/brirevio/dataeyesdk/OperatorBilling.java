package com.brirevio.dataeyesdk;

import java.math.BigDecimal;

/**
 * Stand-in for the operator's billing, which the app-pass SDK charges a priced pass to: it answers
 * unpaid, refusing every purchase of an offer priced above zero for want of balance, until a test
 * lets paid purchases through. Free offers always go through.
 */
public final class OperatorBilling {
    private static boolean paidPurchasesAllowed;

    private OperatorBilling() {
    }

    /**
     * Lets priced purchases through until the next reset().
     */
    public static synchronized void allowPaidPurchases() {
        paidPurchasesAllowed = true;
    }

    public static synchronized void reset() {
        paidPurchasesAllowed = false;
    }

    static synchronized boolean refuses(OfferRecord offer) {
        return !paidPurchasesAllowed && new BigDecimal(offer.getPrice()).signum() > 0;
    }
}
