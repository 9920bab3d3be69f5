/*
 * Models one resource a product includes, described by an amount, units, a description and a
 * category, with Parcel support so it can be written inside a ProductItem's typed list. The
 * category string drives getResourceIcon, which maps known categories to drawable resource ids
 * after lower-casing them. writeToParcel and the Parcel constructor handle the fields in the same
 * order.
 */
package com.milalor.juvomobilecore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milalor.juvomobilecore.R;

public class ProductItemResource implements Parcelable {

    private static final String CATEGORY_DATA = "data";
    private static final String CATEGORY_APP_PASS = "app_pass";
    private static final String CATEGORY_VOICE = "voice";
    private static final String CATEGORY_SMS = "sms";
    private static final String CATEGORY_FAVORITES = "favorites";
    private static final String CATEGORY_Q = "q";

    private String resourceUnits;

    /**
     * A primitive long, so it defaults to 0 when not set and can never be null.
     */
    private long resourceAmount;

    private String resourceDescription;

    private String resourceCategory;

    public long getResourceAmount() {
        return resourceAmount;
    }

    public String getResourceUnits() {
        return resourceUnits;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public String getResourceCategory() {
        return resourceCategory;
    }


    /**
     * Compares the amount first as a primitive, then units, description and category with
     * null-aware string equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductItemResource)) return false;

        ProductItemResource that = (ProductItemResource) o;

        if (resourceAmount != that.resourceAmount) return false;
        if (resourceUnits != null ? !resourceUnits.equals(that.resourceUnits) : that.resourceUnits != null)
            return false;
        if (resourceDescription != null ? !resourceDescription.equals(that.resourceDescription) : that.resourceDescription != null)
            return false;
        return !(resourceCategory != null ? !resourceCategory.equals(that.resourceCategory) : that.resourceCategory != null);

    }

    /**
     * The amount is left out of the hash even though equals compares it; equal resources still get
     * equal hashes, and resources that differ only in amount simply collide.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (resourceUnits != null ? resourceUnits.hashCode() : 0);
        result = 31 * result + (resourceDescription != null ? resourceDescription.hashCode() : 0);
        result = 31 * result + (resourceCategory != null ? resourceCategory.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The amount goes first, then the three strings, matching the read order in the Parcel
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.resourceAmount);
        dest.writeString(this.resourceUnits);
        dest.writeString(this.resourceDescription);
        dest.writeString(this.resourceCategory);
    }

    protected ProductItemResource(Parcel in) {
        this.resourceAmount = in.readLong();
        this.resourceUnits = in.readString();
        this.resourceDescription = in.readString();
        this.resourceCategory = in.readString();
    }

    public static final Creator<ProductItemResource> CREATOR = new Creator<ProductItemResource>() {
        public ProductItemResource createFromParcel(Parcel source) {
            return new ProductItemResource(source);
        }

        public ProductItemResource[] newArray(int size) {
            return new ProductItemResource[size];
        }
    };

    /**
     * A null or empty category throws IllegalArgumentException instead of returning a value. A
     * category matching none of the known names returns 0, which is not a drawable id, so callers
     * need to handle 0.
     */
    public int getResourceIcon() {
        int drawable = 0;
        if(TextUtils.isEmpty(resourceCategory)){
            throw new IllegalArgumentException();
        }

        // Lower-casing first makes "DATA" and "Data" match the data category.
        String category = resourceCategory.toLowerCase();

        if(category.equals(CATEGORY_DATA)){
            drawable = R.drawable.ic_grey_internet;
        }
        else if(category.equals(CATEGORY_APP_PASS)){
            drawable = R.drawable.ic_grey_resource_apppass;
        }
        else if(category.equals(CATEGORY_VOICE) || category.equals(CATEGORY_FAVORITES)){
            // Voice and favorites resources share the same voice icon.
            drawable = R.drawable.ic_grey_voice;
        }
        else if(category.equals(CATEGORY_SMS)){
            drawable = R.drawable.ic_grey_messages;
        }
        else if(category.equals(CATEGORY_Q)){
            drawable = R.drawable.ic_grey_dollar;
        }

        return drawable;
    }
}
