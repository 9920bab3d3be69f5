/*
 * Carries the confirmation screen's values, filled through the Builder, which writes straight into
 * one model instance; the card number is stored raw and masked only in getMaskedCard.
 */
package com.milalor.tigo.payment.ui.confirmation.model;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.util.CardMasker;

/**
 * What the confirmation shows: the account and amount, the card (masked) and its holder, and the
 * invoice email and address when given.
 */
public class PaymentConfirmationViewModel {
    private String accountNumber;
    private String amountLabel;
    private String holderName;
    private String cardNumber;
    private CardType cardType;
    private boolean newCard;
    private String email;
    private String address;
    private String city;
    private String state;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmountLabel() {
        return amountLabel;
    }

    public String getHolderName() {
        return holderName;
    }

    /**
     * Null when there is no card.
     */
    public String getMaskedCard() {
        // Masks on each call; CardMasker.isEmpty decides when there is no card, and then the
        // caller gets null rather than a masked value.
        return CardMasker.isEmpty(cardNumber) ? null : CardMasker.mask(cardNumber);
    }

    public CardType getCardType() {
        return cardType;
    }

    /**
     * Set apart from the card fields, so it is whatever setNewCard last gave, false by default.
     */
    public boolean isNewCard() {
        return newCard;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public static class Builder {
        /**
         * One model per builder: build returns this same instance every time, so setters called
         * after build change models already handed out.
         */
        private final PaymentConfirmationViewModel model = new PaymentConfirmationViewModel();

        public Builder setAccountNumber(String accountNumber) {
            model.accountNumber = accountNumber;
            return this;
        }

        public Builder setAmountLabel(String amountLabel) {
            model.amountLabel = amountLabel;
            return this;
        }

        public Builder setHolderName(String holderName) {
            model.holderName = holderName;
            return this;
        }

        public Builder setCardNumber(String cardNumber) {
            model.cardNumber = cardNumber;
            return this;
        }

        public Builder setCardType(CardType cardType) {
            model.cardType = cardType;
            return this;
        }

        public Builder setNewCard(boolean newCard) {
            model.newCard = newCard;
            return this;
        }

        public Builder setEmail(String email) {
            model.email = email;
            return this;
        }

        /**
         * Address, city and state are set together; giving only an address line means passing null
         * for the other two.
         */
        public Builder setAddress(String address, String city, String state) {
            model.address = address;
            model.city = city;
            model.state = state;
            return this;
        }

        /**
         * Fields never set stay null, or false for newCard.
         */
        public PaymentConfirmationViewModel build() {
            return model;
        }
    }
}
