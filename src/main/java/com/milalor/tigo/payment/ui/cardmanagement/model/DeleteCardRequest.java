/*
 * Holds a saved card's display fields and its token, filled through the Builder; the raw number is
 * stored and only masked when read through getMaskedNumber.
 */
package com.milalor.tigo.payment.ui.cardmanagement.model;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.util.CardMasker;

/**
 * A saved card as the card screens show it; its token identifies it to the payment service.
 */
public class DeleteCardRequest {
    private final String name;
    private final String expiry;
    private final String brand;
    private final String number;
    private final CardType cardType;
    private final String token;

    private DeleteCardRequest(Builder builder) {
        name = builder.name;
        expiry = builder.expiry;
        brand = builder.brand;
        number = builder.number;
        cardType = builder.cardType;
        token = builder.token;
    }

    /**
     * The token serves as the card's id.
     */
    public String getId() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getBrand() {
        return brand;
    }

    public CardType getCardType() {
        return cardType;
    }

    public String getMaskedNumber() {
        // Masked again on each call by CardMasker; no getter here returns the unmasked number.
        return CardMasker.mask(number);
    }

    /**
     * Setters can be called in any order and chained; any field left unset stays null in the built
     * object.
     */
    public static class Builder {
        private String name;
        private String expiry;
        private String brand;
        private String number;
        private CardType cardType;
        private String token;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setExpiry(String expiry) {
            this.expiry = expiry;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setNumber(String number) {
            this.number = number;
            return this;
        }

        public Builder setCardType(CardType cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Copies the current values into a new instance each time, so the builder can be reused
         * and later setters do not alter cards already built.
         */
        public DeleteCardRequest build() {
            return new DeleteCardRequest(this);
        }
    }
}
