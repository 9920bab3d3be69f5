package com.milalor.tigo.payment.ui.validator;

/**
 * An email address; an optional one may also be left empty.
 */
public class EmailValidator implements Validator {
    private final boolean optional;

    public EmailValidator(boolean optional) {
        this.optional = optional;
    }

    @Override
    public boolean isValid(String value) {
        if (value == null || value.trim().isEmpty()) {
            return optional;
        }
        return value.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
