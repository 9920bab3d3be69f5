package com.milalor.tigo.payment.ui.validator;

/**
 * A card's security code: three or four digits.
 */
public class CvvValidator implements Validator {
    @Override
    public boolean isValid(String value) {
        return value != null && value.matches("\\d{3,4}");
    }
}
