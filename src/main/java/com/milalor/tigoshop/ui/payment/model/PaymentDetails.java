/*
 * Holds the phone number as typed, its account number and the chosen top-up amount, and passes
 * them between Android components as a Parcelable. The phone is fixed at construction, while the
 * account number and amount can be replaced later through their setters. The parcel constructor
 * reads phone, account number, then amount, in the order writeToParcel writes them.
 */
package com.milalor.tigoshop.ui.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigoshop.data.source.model.TopUpCatalog;

/**
 * What a top-up pays for: the number topped up, as typed and as its account number, and the
 * amount.
 */
public class PaymentDetails implements Parcelable {
    private String phone;
    private String accountNumber;
    private TopUpCatalog.TopUpAmount amount;

    public PaymentDetails(String phone, String accountNumber, TopUpCatalog.TopUpAmount amount) {
        this.phone = phone;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    private PaymentDetails(Parcel in) {
        phone = in.readString();
        accountNumber = in.readString();
        // The amount is a nested Parcelable read with TopUpAmount's class loader, matching the
        // writeParcelable call in writeToParcel.
        amount = in.readParcelable(TopUpCatalog.TopUpAmount.class.getClassLoader());
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public TopUpCatalog.TopUpAmount getAmount() {
        return amount;
    }

    public void setAmount(TopUpCatalog.TopUpAmount amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(accountNumber);
        dest.writeParcelable(amount, flags);
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
