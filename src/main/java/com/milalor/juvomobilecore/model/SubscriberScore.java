package com.milalor.juvomobilecore.model;

import java.math.BigDecimal;

/**
 * The subscriber's lending score; its low-balance threshold, when set, decides when a loan is
 * offered.
 */
public class SubscriberScore {
    private BigDecimal lowBalanceThreshold;

    public BigDecimal getLowBalanceThreshold() {
        return lowBalanceThreshold;
    }
}
