package com.milalor.tigo.payment.ui.validator;

/**
 * Checks the text of a form field.
 */
public interface Validator {
    boolean isValid(String value);
}
