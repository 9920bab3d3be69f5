/*
 * Models a purchasable product: its names, prices, currency, renewal details, included resources,
 * related products and the payment methods it can be paid with, with Android Parcel support so an
 * instance can be passed between components. Instances come from the public constructor, from Gson
 * using the SerializedName keys, or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The current country, checked through
 * Country.isCurrent, picks the purchase dialog's title and button text. The payment price list
 * decides how the dialog's price text is built and whether the product is tied to a single payment
 * method.
 */
package com.milalor.juvomobilecore.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.util.CurrencyFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductItem implements Parcelable {


    private static final String TAG = ProductItem.class.getSimpleName();


    /**
     * The list starts out empty rather than null because the Parcel constructor fills it in place
     * with readTypedList, which needs an existing list.
     */
    @SerializedName("includedResources")
    private List<ProductItemResource> resources = new ArrayList<>();


    @SerializedName("sub_category")
    private final String subCategory;

    @SerializedName("display_order")
    private final Long displayOrder;


    private final String shortName;

    private final String description;

    private final String name;

    private final String status;


    private final String displayName;

    private final String productId;

    private final Integer durationTime;

    private final String expirationString;

    private final BigDecimal price;

    private final BigDecimal recurringPrice;

    private final String currency;

    private final String classification;

    private final String renewalPeriod;

    /**
     * Each entry carries an upsell relation string, and getRelatedProducts filters on it; like the
     * other lists, this one is filled in place when read from a Parcel.
     */
    private List<RelatedProduct> relatedProducts = new ArrayList<>();

    /**
     * Held as a Boolean, so it can be null; getFavorite, equals and writeToParcel each treat null
     * on their own terms.
     */
    private Boolean favorite = false;

    /**
     * One entry per payment method, each with its own price. hasMultiplePaymentMethods,
     * getPriceStringForPurchaseDialog and isTigoMoneyExclusiveProduct all read this list.
     */
    @SerializedName("priceList")
    private List<ProductPaymentMethod> paymentMethodsPriceList = new ArrayList<>();


    /**
     * These relation names are matched against RelatedProduct.getUpsellRelation without regard to
     * case.
     */
    private static final String RELATED_PRODUCT_RELATION_UPSELL_OPTIONAL = "upsellOptional";
    private static final String RELATED_PRODUCT_RELATION_UPSELL_ALTERNATIVE = "upsellAlternative";
    private static final String RELATED_PRODUCT_RELATION_PREREQUISITE = "preRequisite";

    /**
     * Status and subCategory start as null and displayOrder as 0. The three lists start empty and
     * favorite starts false, from their field initializers.
     */
    public ProductItem(String shortName, String description, String name,
                       String displayName, String productId, Integer durationTime,
                       String expirationString, BigDecimal price, BigDecimal recurringPrice,
                       String currency, String classification, String renewalPeriod) {
        this.shortName = shortName;
        this.description = description;
        this.name = name;
        this.displayName = displayName;
        this.productId = productId;
        this.durationTime = durationTime;
        this.expirationString = expirationString;
        this.price = price;
        this.recurringPrice = recurringPrice;
        this.currency = currency;
        this.classification = classification;
        this.renewalPeriod = renewalPeriod;
        status = null;
        subCategory = null;
        displayOrder = 0L;
    }

    public String getStatus() {
        return status;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public Long getDisplayOrder() {
        return displayOrder;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getDurationTime() {
        return durationTime;
    }

    public String getExpirationString() {
        return expirationString;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getRecurringPrice() {
        return recurringPrice;
    }

    /**
     * compareTo ignores scale, so a recurring price of 0.00 counts as zero and the product is not
     * a subscription, while 4.99 makes it one; a null recurring price also gives false.
     */
    public boolean isSubscriptionProduct() {
        return getRecurringPrice() != null && getRecurringPrice().compareTo(BigDecimal.ZERO) != 0;
    }

    public String getCurrency() {
        return currency;
    }

    public String getClassification() {
        return classification;
    }

    public String getRenewalPeriod() {
        return renewalPeriod;
    }

    /**
     * A null favorite reads as false, so callers never have to unbox null.
     */
    public Boolean getFavorite() {
        return favorite != null && favorite;
    }

    public List<ProductItemResource> getResources() {
        return resources;
    }

    /**
     * Gives false for both a null list and an empty one.
     */
    public boolean hasResources() {
        return resources != null && !resources.isEmpty();
    }

    /**
     * Compares all scalar fields, including favorite, status, subCategory and displayOrder, but
     * leaves out the resources, related products and payment price list, so two items that differ
     * only in those lists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductItem)) return false;

        ProductItem that = (ProductItem) o;

        if (shortName != null ? !shortName.equals(that.shortName) : that.shortName != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (durationTime != null ? !durationTime.equals(that.durationTime) : that.durationTime != null)
            return false;
        if (expirationString != null ? !expirationString.equals(that.expirationString) : that.expirationString != null)
            return false;
        // BigDecimal.equals also compares scale, so prices 1.0 and 1.00 make two items unequal
        // even though compareTo treats them as the same.
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (recurringPrice != null ? !recurringPrice.equals(that.recurringPrice) : that.recurringPrice != null)
            return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null)
            return false;
        if (classification != null ? !classification.equals(that.classification) : that.classification != null)
            return false;
        if (renewalPeriod != null ? !renewalPeriod.equals(that.renewalPeriod) : that.renewalPeriod != null)
            return false;
        if (favorite != null ? !favorite.equals(that.favorite) : that.favorite != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;

        if (subCategory != null ? !subCategory.equals(that.subCategory) : that.subCategory != null)
            return false;
        return !(displayOrder != null ? !displayOrder.equals(that.displayOrder) : that.displayOrder != null);

    }

    /**
     * Hashes the same sixteen fields that equals compares, in a fixed order with multiplier 31, so
     * equal items always get equal hashes; a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (durationTime != null ? durationTime.hashCode() : 0);
        result = 31 * result + (expirationString != null ? expirationString.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (recurringPrice != null ? recurringPrice.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (classification != null ? classification.hashCode() : 0);
        result = 31 * result + (renewalPeriod != null ? renewalPeriod.hashCode() : 0);
        result = 31 * result + (favorite != null ? favorite.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (subCategory != null ? subCategory.hashCode() : 0);
        result = 31 * result + (displayOrder != null ? displayOrder.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field,
     * because a Parcel is read back strictly in sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shortName);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.productId);
        dest.writeValue(this.durationTime);
        dest.writeString(this.expirationString);
        dest.writeValue(this.price);
        dest.writeValue(this.recurringPrice);
        dest.writeString(this.currency);
        dest.writeString(this.classification);
        dest.writeString(this.renewalPeriod);
        // A null favorite is written as 0, so it comes back as false, not null.
        dest.writeByte((byte) (favorite != null && favorite ? 1 : 0));

        // Null lists are written as empty lists so that reading stays aligned
        if (resources != null) dest.writeTypedList(resources);
        else {
            dest.writeTypedList(new ArrayList<ProductItemResource>());
        }

        if (relatedProducts != null) dest.writeTypedList(relatedProducts);
        else {
            dest.writeTypedList(new ArrayList<RelatedProduct>());
        }

        // Status, subCategory and displayOrder come after the two lists, so the Parcel constructor
        // reads them in that same position.
        dest.writeString(this.status);

        dest.writeString(this.subCategory);

        // A null displayOrder is written as 0, so after a round trip it reads back as 0 and never
        // as null.
        dest.writeLong(displayOrder == null ? 0L : displayOrder);

        if (paymentMethodsPriceList != null) dest.writeTypedList(paymentMethodsPriceList);
        else {
            dest.writeTypedList(new ArrayList<ProductPaymentMethod>());
        }
    }

    /**
     * Field initializers run before this body, so resources, relatedProducts and
     * paymentMethodsPriceList already exist as empty lists when readTypedList fills them.
     */
    protected ProductItem(Parcel in) {
        this.shortName = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.productId = in.readString();
        // readValue keeps a null written by writeValue, so a missing duration or price stays null
        // here.
        this.durationTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expirationString = in.readString();
        this.price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.recurringPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.currency = in.readString();
        this.classification = in.readString();
        this.renewalPeriod = in.readString();
        this.favorite = in.readByte() != 0;
        // A list that was null when written comes back as an empty list, because writeToParcel
        // replaces null with an empty list.
        in.readTypedList(resources, ProductItemResource.CREATOR);
        in.readTypedList(relatedProducts, RelatedProduct.CREATOR);
        this.status = in.readString();
        this.subCategory = in.readString();
        this.displayOrder = in.readLong();
        in.readTypedList(paymentMethodsPriceList, ProductPaymentMethod.CREATOR);

    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        public ProductItem createFromParcel(Parcel source) {
            return new ProductItem(source);
        }

        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    public List<RelatedProduct> getUpsellOptionalProducts() {
        return getRelatedProducts(RELATED_PRODUCT_RELATION_UPSELL_OPTIONAL);
    }

    public List<RelatedProduct> getUpsellAlternativeProducts() {
        return getRelatedProducts(RELATED_PRODUCT_RELATION_UPSELL_ALTERNATIVE);
    }

    public List<RelatedProduct> getPreRequisiteProducts() {
        return getRelatedProducts(RELATED_PRODUCT_RELATION_PREREQUISITE);
    }

    /**
     * Returns null, not an empty list, when there are no related products or the relation is
     * empty. Otherwise it returns a new list, possibly empty, of the entries whose relation
     * matches; three entries tagged "upsellOptional", "preRequisite" and "UPSELLOPTIONAL" give two
     * results for the upsellOptional relation.
     */
    private List<RelatedProduct> getRelatedProducts(String relation) {
        List<RelatedProduct> foundRelatedProducts = null;

        if (relatedProducts != null && !relatedProducts.isEmpty() && !TextUtils.isEmpty(relation)) {
            foundRelatedProducts = new ArrayList<>();

            for (RelatedProduct relatedProduct : relatedProducts) {
                if (relatedProduct.getUpsellRelation().equalsIgnoreCase(relation)) {
                    foundRelatedProducts.add(relatedProduct);
                }
            }
        }

        return foundRelatedProducts;
    }

    public List<ProductPaymentMethod> getPaymentMethodsPriceList() {
        return paymentMethodsPriceList;
    }

    /**
     * Needs at least two entries; a null list or a single method gives false.
     */
    public boolean hasMultiplePaymentMethods() {
        return (paymentMethodsPriceList != null && paymentMethodsPriceList.size() > 1);
    }

    /**
     * Products in El Salvador and Paraguay show displayName; every other country shows name.
     */
    public String getTitleToShowInPurchaseConfirmationDialog() {
        return (Country.isCurrent(Country.ELSALVADOR,
                Country.PARAGUAY))
                ? displayName
                : name;
    }

    /**
     * Returns a string resource id. The caller's flag takes priority, then the current country and
     * the price decide between the activate and buy labels.
     */
    public int getPurchaseConfirmationButtonText(final boolean PRODUCT_HAS_MULTIPLE_PAYMENT_METHODS) {
        int textPurchaseConfirmationButton;

        if (PRODUCT_HAS_MULTIPLE_PAYMENT_METHODS) {
            textPurchaseConfirmationButton = R.string.purchase_dialog_select_payment_button;
        } else {
            if (Country.isCurrent(Country.GUATEMALA,
                    Country.COLOMBIA,
                    Country.HONDURAS,
                    Country.BOLIVIA)) {
                // && binds tighter than ||, so this reads as (non-null price equal to zero) or
                // subscription: a free product or one with a nonzero recurring price gets
                // activate, and a product priced 10 with no recurring price gets buy_package.
                if (price != null && price.compareTo(BigDecimal.ZERO) == 0 || isSubscriptionProduct()) {
                    textPurchaseConfirmationButton = R.string.activate;
                } else {
                    textPurchaseConfirmationButton = R.string.buy_package;
                }
            } else if (Country.isCurrent(Country.PARAGUAY) && isSubscriptionProduct()) {
                // In Paraguay only subscriptions get activate; a free one-off product still falls
                // through to buy_package.
                textPurchaseConfirmationButton = R.string.activate;
            } else {
                textPurchaseConfirmationButton = R.string.buy_package;
            }
        }

        return textPurchaseConfirmationButton;
    }

    /**
     * Needs the Context to resolve each payment method's extra-text string resource.
     */
    public String getPriceStringForPurchaseDialog(final Context CONTEXT, final boolean PRODUCT_HAS_MULTIPLE_PAYMENT_METHODS) {
        String priceText = "";

        // The per-method list is built only when the caller asks for it and the product really has
        // two or more methods; otherwise the single item price is formatted.
        if (PRODUCT_HAS_MULTIPLE_PAYMENT_METHODS && hasMultiplePaymentMethods()) {
            for (ProductPaymentMethod priceListItem : paymentMethodsPriceList) {
                // Each method adds one line ending in a newline, so two methods give two lines and
                // a trailing newline, each line being the formatted price, a space and the
                // method's extra text.
                priceText += CurrencyFormatter.format(priceListItem.getPrice()) + " " + CONTEXT.getString(priceListItem.getPricePurchaseExtraText()) + "\n";
            }
        } else {
            priceText = CurrencyFormatter.format(price);
        }

        return priceText;
    }

    /**
     * True only when the price list holds exactly one entry and that entry resolves to the enum
     * type whose id is "mfs"; a null or multi-entry list gives false.
     */
    public boolean isTigoMoneyExclusiveProduct() {
        return paymentMethodsPriceList != null
                && paymentMethodsPriceList.size() == 1
                && paymentMethodsPriceList.get(0).getType() == ProductPaymentMethod.PaymentMethodType.TIGO_MONEY;
    }
}
