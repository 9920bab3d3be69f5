package com.milalor.tigo.payment.ui.validator;

/**
 * An invoice address: at least three characters besides spaces.
 */
public class AddressValidator implements Validator {
    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().length() >= 3;
    }
}
