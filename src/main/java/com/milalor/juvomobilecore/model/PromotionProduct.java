/*
 * Holds one promotion entry's texts, icon, prices and duration along with the id of the store
 * product it sells, and implements Parcelable so it can be passed between Android components.
 * writeToParcel writes the twelve fields in a fixed order, and the private Parcel constructor
 * reads them back in that same order and hands them to the public constructor. CREATOR is the
 * entry point Android uses to rebuild instances and arrays.
 */
package com.milalor.juvomobilecore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A product as a promotion presents it: its own texts and icon, and the store product it sells.
 */
public class PromotionProduct implements Parcelable {
    private final String id;
    private final String name;
    private final String displayName;
    private final String title;
    private final String icon;
    private final String shortDescription;
    private final String longDescription;
    private final String productId;
    private final BigDecimal price;
    private final BigDecimal recurringPrice;
    private final String classification;
    /**
     * A boxed Integer, so a promotion without a duration keeps null rather than 0.
     */
    private final Integer durationTime;

    public PromotionProduct(String id, String name, String displayName, String title, String icon,
                            String shortDescription, String longDescription, String productId,
                            BigDecimal price, BigDecimal recurringPrice, String classification,
                            Integer durationTime) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.title = title;
        this.icon = icon;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.productId = productId;
        this.price = price;
        this.recurringPrice = recurringPrice;
        this.classification = classification;
        this.durationTime = durationTime;
    }

    private PromotionProduct(Parcel in) {
        // Reads are positional: this sequence must match writeToParcel field for field (eight
        // strings, two BigDecimals, a string, an Integer), or values land in the wrong fields or
        // the casts fail.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), (BigDecimal) in.readSerializable(),
                (BigDecimal) in.readSerializable(), in.readString(), (Integer) in.readSerializable());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getProductId() {
        return productId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getRecurringPrice() {
        return recurringPrice;
    }

    public String getClassification() {
        return classification;
    }

    public Integer getDurationTime() {
        return durationTime;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
        dest.writeString(productId);
        // BigDecimal and Integer go through writeSerializable, which also carries null; these
        // three must be read back with readSerializable and cast.
        dest.writeSerializable(price);
        dest.writeSerializable(recurringPrice);
        dest.writeString(classification);
        dest.writeSerializable(durationTime);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * when unparceling lists.
     */
    public static final Creator<PromotionProduct> CREATOR = new Creator<PromotionProduct>() {
        @Override
        public PromotionProduct createFromParcel(Parcel in) {
            return new PromotionProduct(in);
        }

        @Override
        public PromotionProduct[] newArray(int size) {
            return new PromotionProduct[size];
        }
    };
}
