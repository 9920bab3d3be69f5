package com.milalor.tigo.payment.ui.validator;

/**
 * A person's name: at least two letters, with spaces, dots, apostrophes and hyphens between.
 */
public class NameValidator implements Validator {
    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().matches("[\\p{L}][\\p{L} .'-]*[\\p{L}.]");
    }
}
