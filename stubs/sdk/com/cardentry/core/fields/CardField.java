package com.cardentry.core.fields;

/**
 * Stand-in for the card-entry library's fields of a card form.
 */
public enum CardField {
    NUMBER,
    EXPIRATION,
    CVV
}
