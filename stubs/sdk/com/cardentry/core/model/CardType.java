package com.cardentry.core.model;

/**
 * Stand-in for the card-entry library's card brand (the library is not available): the brand of
 * a card number, read from its leading digits.
 */
public enum CardType {
    VISA,
    MASTERCARD,
    AMEX,
    UNKNOWN;

    public static CardType fromNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("[^\\d]", "");
        if (digits.startsWith("4")) {
            return VISA;
        } else if (digits.matches("^(5[1-5]|2[2-7]).*")) {
            return MASTERCARD;
        } else if (digits.matches("^3[47].*")) {
            return AMEX;
        }
        return UNKNOWN;
    }
}
