/*
 * Loan product offer that can travel between Android components as a Parcelable. The display
 * helpers choose a name, a validity text and a price depending on which Country is current.
 */
package com.milalor.juvomobilecore.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.util.CurrencyFormatter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoanProduct implements Parcelable {

    private final String category;
    private final BigDecimal fee;
    private final String label;
    private final String description;
    private final String name;
    private final BigDecimal price;
    private final String productId;
    private final String currency;
    /**
     * Number of days added to today when a pay-by date has to be computed; not final, unlike the
     * other fields.
     */
    int term;
    private final String validity;

    public LoanProduct(String category, BigDecimal fee, String label, String description, String name, BigDecimal price, String productId, String currency, int term, String validity) {
        this.category = category;
        this.fee = fee;
        this.label = label;
        this.description = description;
        this.name = name;
        this.price = price;
        this.productId = productId;
        this.currency = currency;
        this.term = term;
        this.validity = validity;
    }

    public String getCategory() {
        return category;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getTerm() {
        return term;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * True only when both productId and category are non-null.
     */
    public boolean isProduct() {
        return productId != null && category != null;
    }

    public String getValidity() {
        return validity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the private Parcel constructor. fee and price
     * go out as strings, so either one being null throws here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(fee.toString());
        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(price.toString());
        dest.writeString(productId);
        dest.writeString(currency);
        dest.writeInt(term);
        dest.writeString(validity);
    }

    /**
     * The Android framework needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LoanProduct> CREATOR = new Parcelable.Creator<LoanProduct>() {
        @Override
        public LoanProduct createFromParcel(Parcel in) {
            return new LoanProduct(in);
        }

        @Override
        public LoanProduct[] newArray(int size) {
            return new LoanProduct[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the amounts are parsed back from
     * their string form.
     */
    private LoanProduct(Parcel in) {
        category = in.readString();
        fee = new BigDecimal(in.readString());
        label = in.readString();
        description = in.readString();
        name = in.readString();
        price = new BigDecimal(in.readString());
        productId = in.readString();
        currency = in.readString();
        term = in.readInt();
        validity = in.readString();
    }

    /**
     * Paraguay shows the label and falls back to name when the label is empty. Honduras, Bolivia
     * and Colombia show name. Every other country shows description.
     */
    public String getNameToDisplay() {
        String productNameToDisplay;
        if (Country.isCurrent(Country.PARAGUAY)) {
            productNameToDisplay = TextUtils.isEmpty(label) ? name : label;
        } else {
            if (Country.isCurrent(Country.HONDURAS, Country.BOLIVIA, Country.COLOMBIA)) {
                productNameToDisplay = name;
            } else {
                productNameToDisplay = description;
            }
        }
        return productNameToDisplay;
    }

    /**
     * Returns null for any country other than Honduras, Bolivia, Colombia and Paraguay. Colombia
     * also gives null when validity is empty.
     */
    public String getValidityToDisplay(Context context) {
        String productValidityToDisplay = null;
        if (Country.isCurrent(Country.HONDURAS, Country.BOLIVIA)) {
            if (!TextUtils.isEmpty(validity)) {
                productValidityToDisplay = validity;
            } else {
                // Calculate pay by date if there isn't a date value provided.
                DateFormat df = new SimpleDateFormat("dd MMM yyyy");
                // Adds term days to the current date, or 30 days when term is zero or negative.
                // The month name comes from the default locale.
                Calendar cal = Calendar.getInstance();
                int daysFromProduct = term;
                cal.add(Calendar.DAY_OF_MONTH, daysFromProduct > 0 ? daysFromProduct : 30);
                String payByDate = df.format(cal.getTime());
                // The resource string acts as a format pattern with the pay-by date as its single
                // argument.
                productValidityToDisplay = String.format(context.getString(R.string.lending_pay_by), payByDate);
            }
        } else if (Country.isCurrent(Country.COLOMBIA)) {
            if (!TextUtils.isEmpty(validity)) {
                productValidityToDisplay = validity;
            } else {
                productValidityToDisplay = null;
            }
        } else if (Country.isCurrent(Country.PARAGUAY)) {
            if (!TextUtils.isEmpty(validity)) {
                productValidityToDisplay = validity;
            } else {
                productValidityToDisplay = context.getString(R.string.py_lending_pay_by);
            }
        }
        return productValidityToDisplay;
    }
    /**
     * With hasFee true, only the price is shown. With hasFee false, the fee is folded in: price
     * 100 and fee 10 format as 110.
     */
    public String getPriceToDisplay(boolean hasFee) {
        return hasFee ? CurrencyFormatter.format(price) : CurrencyFormatter.format(price.add(fee));
    }
}
