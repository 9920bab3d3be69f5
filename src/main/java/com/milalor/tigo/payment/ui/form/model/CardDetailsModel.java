/*
 * A plain holder of card form values, written only through its Builder and read through getters,
 * with no checks on any value.
 */
package com.milalor.tigo.payment.ui.form.model;

import com.cardentry.core.model.CardType;

/**
 * A card as the card form edits it.
 */
public class CardDetailsModel {
    private String name;
    private String number;
    private CardType cardType;
    /**
     * Month and year are plain ints; an unset one reads as 0.
     */
    private int expiryMonth;
    private int expiryYear;
    private String cvv;
    private String email;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Held as given; nothing here derives it from the number.
     */
    public CardType getCardType() {
        return cardType;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }

    public String getEmail() {
        return email;
    }

    public static class Builder {
        /**
         * The builder fills this single instance in place, so build returns the same object on
         * each call and later setters still change it.
         */
        private final CardDetailsModel model = new CardDetailsModel();

        public Builder setName(String name) {
            model.name = name;
            return this;
        }

        public Builder setNumber(String number) {
            model.number = number;
            return this;
        }

        public Builder setCardType(CardType cardType) {
            model.cardType = cardType;
            return this;
        }

        public Builder setExpiryMonth(int expiryMonth) {
            model.expiryMonth = expiryMonth;
            return this;
        }

        public Builder setExpiryYear(int expiryYear) {
            model.expiryYear = expiryYear;
            return this;
        }

        public Builder setCvv(String cvv) {
            model.cvv = cvv;
            return this;
        }

        public Builder setEmail(String email) {
            model.email = email;
            return this;
        }

        /**
         * Nothing is copied or checked, so callers get the builder's own model.
         */
        public CardDetailsModel build() {
            return model;
        }
    }
}
