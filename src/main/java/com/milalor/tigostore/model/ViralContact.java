package com.milalor.tigostore.model;

/**
 * A contact sent to the backend to be checked for, or sent, an invitation.
 */
public class ViralContact {
    private final String name;
    private final String number;

    public ViralContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
