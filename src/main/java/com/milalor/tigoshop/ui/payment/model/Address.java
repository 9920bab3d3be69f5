/*
 * Holds the three text fields of a card payment's invoice address and carries them between Android
 * components as a Parcelable. Values come in from the form's AddressModel through setFromModel.
 * The parcel constructor and writeToParcel must read and write the same fields in the same order:
 * address, city, state.
 */
package com.milalor.tigoshop.ui.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigo.payment.ui.form.model.AddressModel;

/**
 * The invoice address of a card payment.
 */
public class Address implements Parcelable {
    private String address;
    private String city;
    private String state;

    public Address() {
    }

    /**
     * Used only by CREATOR; it reads in the order writeToParcel wrote, so a new field has to be
     * added in both places at the same position.
     */
    private Address(Parcel in) {
        address = in.readString();
        city = in.readString();
        state = in.readString();
    }

    public void setFromModel(AddressModel model) {
        address = model.getAddress();
        city = model.getCity();
        state = model.getState();
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
