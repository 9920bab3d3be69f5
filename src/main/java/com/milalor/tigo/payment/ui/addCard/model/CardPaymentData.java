/*
 * Takes a snapshot of the card form's values when constructed and hands them back through the
 * CardDetailsValues getters, plus the card type and the invoice data passed in.
 */
package com.milalor.tigo.payment.ui.addCard.model;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.ui.addCard.CardDetailsEditView;

/**
 * A card as entered in the card form, with the invoice data when the user gave it (else null).
 */
public class CardPaymentData implements CardDetailsEditView.CardDetailsValues {
    private final String name;
    private final String cardNumber;
    private final int expirationMonth;
    private final int expirationYear;
    private final String cvv;
    private final String email;
    private final CardType cardType;
    private final AdditionalCardData additionalCardData;

    /**
     * Each value is read from the view once here, so later edits in the view do not change this
     * object.
     */
    public CardPaymentData(CardDetailsEditView view, AdditionalCardData additionalCardData) {
        name = view.getName();
        cardNumber = view.getCardNumber();
        expirationMonth = view.getExpirationMonth();
        expirationYear = view.getExpirationYear();
        // The view's getCVV value is exposed as getCvv.
        cvv = view.getCVV();
        email = view.getEmail();
        cardType = view.getCardType();
        // Kept as given by the caller, not read from the view.
        this.additionalCardData = additionalCardData;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public int getExpirationMonth() {
        return expirationMonth;
    }

    @Override
    public int getExpirationYear() {
        return expirationYear;
    }

    @Override
    public String getCvv() {
        return cvv;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public CardType getCardType() {
        return cardType;
    }

    public AdditionalCardData getAdditionalCardData() {
        return additionalCardData;
    }
}
