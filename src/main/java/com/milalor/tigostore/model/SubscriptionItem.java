/*
 * Carries a subscription between Android components as a Parcel. The Parcel constructor is its
 * only constructor, and it reads back exactly what writeToParcel wrote. The renewal date travels
 * as epoch milliseconds, with 0 standing for no date.
 */
package com.milalor.tigostore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A product the subscriber is subscribed to; its price is the renewal price as text.
 */
public class SubscriptionItem implements Parcelable {
    private final String productId;
    private final String name;
    private final String description;
    private final String price;
    private final String renewalPeriod;
    private final Date nextRenewalDate;

    private SubscriptionItem(Parcel in) {
        productId = in.readString();
        name = in.readString();
        description = in.readString();
        price = in.readString();
        renewalPeriod = in.readString();
        long renewal = in.readLong();
        // Any value other than 0 is turned back into a Date. A date stored at exactly the epoch
        // therefore also reads back as null.
        nextRenewalDate = renewal != 0 ? new Date(renewal) : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getRenewalPeriod() {
        return renewalPeriod;
    }

    public Date getNextRenewalDate() {
        return nextRenewalDate;
    }

    /**
     * The next renewal date as day/month/year, e.g. "05/01/2027".
     */
    public String getSubscriptionNextCollectionText() {
        // A fresh formatter is built on each call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps the digits ASCII whatever the device locale. Call this only when
        // getNextRenewalDate is not null.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(nextRenewalDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(renewalPeriod);
        // Mirrors the Parcel constructor: the six values go in the same order, and a null date is
        // written as 0.
        dest.writeLong(nextRenewalDate != null ? nextRenewalDate.getTime() : 0);
    }

    public static final Creator<SubscriptionItem> CREATOR = new Creator<SubscriptionItem>() {
        @Override
        public SubscriptionItem createFromParcel(Parcel in) {
            return new SubscriptionItem(in);
        }

        @Override
        public SubscriptionItem[] newArray(int size) {
            return new SubscriptionItem[size];
        }
    };
}
