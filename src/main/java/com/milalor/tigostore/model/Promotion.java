/*
 * Holds one promotion's texts, images, ids, products and weight, and lets it pass between Android
 * components as a Parcel. writeToParcel writes the fifteen fields in declaration order, with the
 * product list as a typed list. The Parcel constructor reads them back in that same order and
 * hands them straight to the public constructor. CREATOR is the entry point Android uses to
 * rebuild the object.
 */
package com.milalor.tigostore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.juvomobilecore.model.PromotionProduct;

import java.util.ArrayList;

/**
 * A campaign's promotion. Its type says what it offers: "PRODUCT", "FAMILY", "INVITE" or
 * "APP_PASS".
 */
public class Promotion implements Parcelable {
    private final String bigImage;
    private final String buttonText;
    private final String fullText;
    private final String group;
    private final String headlineText;
    private final String icon;
    private final String id;
    private final String campaignId;
    private final String longDescription;
    private final String name;
    private final ArrayList<PromotionProduct> products;
    private final String shortDescription;
    private final String title;
    private final String type;
    private final int weight;

    /**
     * Stores every argument as given, with no checks, so any of the strings or the product list
     * may be null.
     */
    public Promotion(String bigImage, String buttonText, String fullText, String group, String headlineText,
                     String icon, String id, String campaignId, String longDescription, String name,
                     ArrayList<PromotionProduct> products, String shortDescription, String title, String type,
                     int weight) {
        this.bigImage = bigImage;
        this.buttonText = buttonText;
        this.fullText = fullText;
        this.group = group;
        this.headlineText = headlineText;
        this.icon = icon;
        this.id = id;
        this.campaignId = campaignId;
        this.longDescription = longDescription;
        this.name = name;
        this.products = products;
        this.shortDescription = shortDescription;
        this.title = title;
        this.type = type;
        this.weight = weight;
    }

    private Promotion(Parcel in) {
        // Java evaluates these arguments left to right, so each read takes the next value in the
        // order writeToParcel wrote it. Moving one read, or adding a field in only one of the two
        // places, shifts every later value into the wrong field.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.createTypedArrayList(PromotionProduct.CREATOR), in.readString(), in.readString(),
                in.readString(), in.readInt());
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getFullText() {
        return fullText;
    }

    public String getGroup() {
        return group;
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PromotionProduct> getProducts() {
        return products;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format and must match the argument order of the Parcel
        // constructor one to one.
        dest.writeString(bigImage);
        dest.writeString(buttonText);
        dest.writeString(fullText);
        dest.writeString(group);
        dest.writeString(headlineText);
        dest.writeString(icon);
        dest.writeString(id);
        dest.writeString(campaignId);
        dest.writeString(longDescription);
        dest.writeString(name);
        // Written as a typed list so the constructor can rebuild it with PromotionProduct.CREATOR;
        // a null list is written as a marker and comes back as null.
        dest.writeTypedList(products);
        dest.writeString(shortDescription);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(weight);
    }

    /**
     * Android finds this static field by name to rebuild a Promotion from a Parcel; newArray only
     * sizes an empty array for it.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
