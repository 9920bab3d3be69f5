/*
 * Pairs a product id with the relation that links it to another product, and parcels both strings
 * so it can travel between Android components.
 */
package com.milalor.juvomobilecore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product tied to another one by a relation such as "upsellOptional".
 */
public class RelatedProduct implements Parcelable {
    private final String productId;
    private final String upsellRelation;

    /**
     * The only constructor reads a Parcel, so outside code can't call new and gets instances
     * through CREATOR; the two reads must stay in the order writeToParcel writes them.
     */
    private RelatedProduct(Parcel in) {
        productId = in.readString();
        upsellRelation = in.readString();
    }

    public String getProductId() {
        return productId;
    }

    public String getUpsellRelation() {
        return upsellRelation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(upsellRelation);
    }

    public static final Creator<RelatedProduct> CREATOR = new Creator<RelatedProduct>() {
        @Override
        public RelatedProduct createFromParcel(Parcel in) {
            return new RelatedProduct(in);
        }

        @Override
        public RelatedProduct[] newArray(int size) {
            return new RelatedProduct[size];
        }
    };
}
