package com.milalor.juvomobilecore.model;

import java.math.BigDecimal;

/**
 * The subscriber's lending score: the most the subscriber may borrow, and the balance under which
 * a loan is offered.
 */
public class SubscriberScore {
    private BigDecimal creditLimit;
    private BigDecimal lowBalanceThreshold;

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getLowBalanceThreshold() {
        return lowBalanceThreshold;
    }
}
