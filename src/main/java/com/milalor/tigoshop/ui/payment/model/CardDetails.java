/*
 * Carries a new card's entry fields and the payment's invoice address between Android components
 * as a Parcelable. setFromModel copies the card fields from the form's CardDetailsModel but leaves
 * the address as it is; the address is set separately through setAddress. The parcel constructor
 * and writeToParcel share one field order, so both must change together.
 */
package com.milalor.tigoshop.ui.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.ui.form.model.CardDetailsModel;

/**
 * A new card to pay with, and the invoice address of the payment.
 */
public class CardDetails implements Parcelable {
    private String name;
    private String number;
    /**
     * Written with writeSerializable and read back with readSerializable and a cast, so the parcel
     * holds the serialized enum value.
     */
    private CardType cardType;
    /**
     * Stored as plain ints exactly as the model gives them; nothing here checks their range.
     */
    private int expiryMonth;
    private int expiryYear;
    private String cvv;
    private String email;
    private Address address;

    public CardDetails() {
    }

    private CardDetails(Parcel in) {
        name = in.readString();
        number = in.readString();
        cardType = (CardType) in.readSerializable();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        cvv = in.readString();
        email = in.readString();
        // The address is nested as a Parcelable and read with Address's class loader; a null
        // address written by writeParcelable reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
    }

    /**
     * Copies the seven card fields and keeps the current address, so setAddress can be called
     * before or after this method.
     */
    public void setFromModel(CardDetailsModel model) {
        name = model.getName();
        number = model.getNumber();
        cardType = model.getCardType();
        expiryMonth = model.getExpiryMonth();
        expiryYear = model.getExpiryYear();
        cvv = model.getCvv();
        email = model.getEmail();
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public CardType getCardType() {
        return cardType;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }

    public String getEmail() {
        return email;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeSerializable(cardType);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(email);
        dest.writeParcelable(address, flags);
    }

    public static final Creator<CardDetails> CREATOR = new Creator<CardDetails>() {
        @Override
        public CardDetails createFromParcel(Parcel in) {
            return new CardDetails(in);
        }

        @Override
        public CardDetails[] newArray(int size) {
            return new CardDetails[size];
        }
    };
}
