/*
 * Holds what the order result screen shows about a card payment, in three groups filled through
 * the nested builder: the result code and messages, the order (phone number, amount, card and
 * payment method), and the receipt ids and date. The model has getters only and no setters of its
 * own.
 */
package com.milalor.tigo.payment.ui.orederResult.model;

import java.util.Date;

/**
 * The outcome of a card payment: result code 0 is paid, any other code failed with the error
 * message; a paid order carries its receipt.
 */
public class OrderResultViewModel {
    /**
     * Stays 0 when setResult is never called, which by the class's rule reads as a paid order; a
     * failure must set a non-zero code.
     */
    private int resultCode;
    private String statusMessage;
    private String errorMessage;
    private boolean savedCard;
    private String phoneNumber;
    private String amount;
    private String maskedCard;
    private String cardName;
    private Date paymentDate;
    private String paymentMethod;
    private String transactionId;
    private String orderId;
    private String paymentProcessorTransactionId;
    private String authorizationCode;

    public int getResultCode() {
        return resultCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSavedCard() {
        return savedCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public String getCardName() {
        return cardName;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentProcessorTransactionId() {
        return paymentProcessorTransactionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Each set method fills one group and may be skipped, leaving that group null, or false for
     * savedCard; e.g. a failure built with only setResult and setOrder has a null payment date and
     * null ids.
     */
    public static class Builder {
        private final OrderResultViewModel model = new OrderResultViewModel();

        public Builder setResult(int resultCode, String statusMessage, String errorMessage) {
            model.resultCode = resultCode;
            model.statusMessage = statusMessage;
            model.errorMessage = errorMessage;
            return this;
        }

        public Builder setOrder(String phoneNumber, String amount, boolean savedCard, String maskedCard, String cardName, String paymentMethod) {
            model.phoneNumber = phoneNumber;
            model.amount = amount;
            model.savedCard = savedCard;
            model.maskedCard = maskedCard;
            model.cardName = cardName;
            model.paymentMethod = paymentMethod;
            return this;
        }

        public Builder setReceipt(Date paymentDate, String transactionId, String orderId, String paymentProcessorTransactionId, String authorizationCode) {
            model.paymentDate = paymentDate;
            model.transactionId = transactionId;
            model.orderId = orderId;
            model.paymentProcessorTransactionId = paymentProcessorTransactionId;
            model.authorizationCode = authorizationCode;
            return this;
        }

        /**
         * Returns the instance the setters wrote to, not a copy, so further set calls on this
         * builder change the model already built.
         */
        public OrderResultViewModel build() {
            return model;
        }
    }
}
