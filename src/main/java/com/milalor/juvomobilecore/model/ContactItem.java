package com.milalor.juvomobilecore.model;

/**
 * A device contact: its lookup key, number, display name and photo thumbnail URI.
 */
public class ContactItem {
    private final String key;
    private final String number;
    private final String name;
    private final String thumbUri;

    public ContactItem(String key, String number, String name, String thumbUri) {
        this.key = key;
        this.number = number;
        this.name = name;
        this.thumbUri = thumbUri;
    }
}
