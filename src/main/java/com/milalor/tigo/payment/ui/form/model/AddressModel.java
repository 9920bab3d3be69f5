package com.milalor.tigo.payment.ui.form.model;

/**
 * The invoice address of a payment: the address line, and the state and city.
 */
public class AddressModel {
    private final String address;
    private final String state;
    private final String city;

    public AddressModel(String address, String state, String city) {
        this.address = address;
        this.state = state;
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
