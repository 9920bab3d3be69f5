/*
 * Models one way of paying for a product, with its id, name and price, and maps the id to a
 * PaymentMethodType that supplies the string and drawable resources used to show it. After Gson
 * reads the object the type is resolved lazily on first getType; after reading from a Parcel it is
 * resolved at once. Unknown ids give no type, and the display getters then fall back to default
 * resources.
 */
package com.milalor.juvomobilecore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.util.Logger;

import java.math.BigDecimal;

public class ProductPaymentMethod implements Parcelable {

    /**
     * Each constant bundles a string id, a display-name string resource, a purchase extra-text
     * string resource and a gray icon drawable.
     */
    public enum PaymentMethodType {
        CORE_BALANCE(
                "0",
                R.string.payment_method_core_balance_display_name,
                R.string.by_your_balance,
                R.drawable.core_balance_payment_gray
        ),
        TIGO_MONEY(
                "mfs",
                R.string.payment_method_tigo_money_display_name,
                R.string.by_tigo_money,
                R.drawable.tigomoney_payment_grey
        );

        String id;
        int displayName;
        int pricePurchaseExtraText;
        int grayIcon;

        PaymentMethodType(String id, int displayName, int pricePurchaseExtraText, int grayIcon) {
            this.id = id;
            this.displayName = displayName;
            this.pricePurchaseExtraText = pricePurchaseExtraText;
            this.grayIcon = grayIcon;
        }
    }

    @SerializedName("payment_method_id")
    private String id;
    @SerializedName("payment_method_name")
    private String name;
    private BigDecimal price;
    /**
     * Not written to the Parcel; it is always rebuilt from id.
     */
    private PaymentMethodType type;

    /**
     * Matches the lower-cased id, so "MFS" and "mfs" give the same type; any other id gives null.
     */
    public PaymentMethodType typeFromId() {
        PaymentMethodType type = null;

        try {
            switch (id.toLowerCase()) {
                case "0":
                    type = PaymentMethodType.CORE_BALANCE;
                    break;
                case "mfs":
                    type = PaymentMethodType.TIGO_MONEY;
                    break;
            }
        } catch (IllegalArgumentException exception) {
            Logger.debug("ProductPaymentMethod", "Not a valid ProductPaymentMethod");
        }

        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * A method read from the server's JSON has no type until it is first asked for.
     */
    public PaymentMethodType getType() {
        if (type == null) {
            type = typeFromId();
        }
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.price);
    }

    private ProductPaymentMethod(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        // The type is resolved here at once, so getType on a method read from a Parcel does not
        // need to resolve it later.
        this.type = typeFromId();
    }

    public static final Creator<ProductPaymentMethod> CREATOR = new Creator<ProductPaymentMethod>() {
        @Override
        public ProductPaymentMethod createFromParcel(Parcel source) {
            return new ProductPaymentMethod(source);
        }

        @Override
        public ProductPaymentMethod[] newArray(int size) {
            return new ProductPaymentMethod[size];
        }
    };

    /**
     * getType stores the resolved type in the field, so reading type right after it is non-null;
     * an unknown id falls back to the core balance name.
     */
    public int getDisplayName() {
        return getType() == null
                ? R.string.payment_method_core_balance_display_name
                : type.displayName;
    }

    /**
     * Falls back to the by-your-balance text when the id maps to no known type.
     */
    public int getPricePurchaseExtraText() {
        return getType() == null
                ? R.string.by_your_balance
                : type.pricePurchaseExtraText;
    }

    /**
     * Falls back to a generic money icon when no type is known, unlike the other getters, which
     * fall back to the core balance resources.
     */
    public int getGrayIcon() {
        return getType() == null
                ? R.drawable.ic_grey_money
                : type.grayIcon;
    }
}
