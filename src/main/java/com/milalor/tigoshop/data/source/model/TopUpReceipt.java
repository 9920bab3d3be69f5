/*
 * Holds the ids and date the payment service returns for a card top-up, as the payload of the
 * charge reply; it has only getters, so nothing in this class sets its fields.
 */
package com.milalor.tigoshop.data.source.model;

import java.util.Date;

/**
 * The payment service's receipt of a top-up paid by card.
 */
public class TopUpReceipt {
    private String transactionId;
    private String orderId;
    private String processorTransactionId;
    private String authorizationCode;
    private Date paymentDate;

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProcessorTransactionId() {
        return processorTransactionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }
}
