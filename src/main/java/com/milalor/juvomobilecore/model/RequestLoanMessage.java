package com.milalor.juvomobilecore.model;

/**
 * The lending backend's answer to a loan request, with the text to show the user.
 */
public class RequestLoanMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
