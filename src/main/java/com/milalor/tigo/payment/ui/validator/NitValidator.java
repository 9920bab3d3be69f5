package com.milalor.tigo.payment.ui.validator;

/**
 * A tax id for the invoice: "CF" (final consumer), or digits followed by a check digit or K,
 * with an optional hyphen before it.
 */
public class NitValidator implements Validator {
    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().matches("(?i)CF|\\d{1,12}-?[\\dK]");
    }
}
