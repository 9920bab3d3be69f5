/*
 * Holds one favorite-number plan parsed from JSON, where the SerializedName keys map snake_case
 * fields, and lets it cross Android component boundaries as a Parcelable. The private Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: six strings, the max
 * count, the expiration date as epoch millis, then the typed FavoriteNumber list. A null date
 * travels as 0 and a null list as an empty one, so a round trip turns a null list into an empty
 * list. The helper methods build display text and plain number strings from favoriteNumbers.
 */
package com.milalor.tigostore.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.gt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoritePlan implements Parcelable {

    public static final String PENDING = "pending";

    public static final String ACTIVE = "active";

    public static final String UNCONFIGURED = "unconfigured";

    public static final String UNAVAILABLE = "unavailable";

    /**
     * Android rebuilds instances through this field by name, and it hands every Parcel to the
     * private constructor below.
     */
    public static final Parcelable.Creator<FavoritePlan> CREATOR = new Parcelable.Creator<FavoritePlan>() {
        @Override
        public FavoritePlan createFromParcel(Parcel in) {
            return new FavoritePlan(in);
        }

        @Override
        public FavoritePlan[] newArray(int size) {
            return new FavoritePlan[size];
        }
    };
    @SerializedName("favorite_plan")
    private String favoritePlanId;
    private String status;
    private String name;
    private String description;
    @SerializedName("long_description")
    private String longDescription;
    private String message;

    @SerializedName("expiration_date")
    private Date expirationDate;

    @SerializedName("max_favorites")
    private int maxFavorites;

    /**
     * Starts as an empty list so readTypedList in the Parcel constructor has a list to fill.
     * setFavoriteNumbers can still make it null, which is why the helpers below check for null.
     */
    private List<FavoriteNumber> favoriteNumbers = new ArrayList<>();

    public FavoritePlan() {

    }

    /**
     * Must read in the same order writeToParcel writes; if one changes without the other, every
     * later field reads the wrong bytes.
     */
    private FavoritePlan(Parcel in) {
        this.favoritePlanId = in.readString();
        this.status = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.longDescription = in.readString();
        this.message = in.readString();
        this.maxFavorites = in.readInt();

        // 0 stands for a missing date, so an expiration set exactly at the epoch instant comes
        // back as null.
        long tmpExpirationDate = in.readLong();
        this.expirationDate = tmpExpirationDate != 0 ? new Date(tmpExpirationDate) : null;
        // Appends into the list created by the field initializer.
        in.readTypedList(this.favoriteNumbers, FavoriteNumber.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.favoritePlanId);
        dest.writeString(this.status);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.longDescription);
        dest.writeString(this.message);
        dest.writeInt(this.maxFavorites);
        // A Parcel has no null long, so a null date is written as 0 and turned back into null on
        // read.
        if (this.expirationDate != null) {
            dest.writeLong(this.expirationDate.getTime());
        } else {
            dest.writeLong(0);
        }
        // Writes an empty list instead of null so readTypedList on the other side always finds a
        // list.
        if (this.favoriteNumbers != null) {
            dest.writeTypedList(this.favoriteNumbers);
        } else {
            dest.writeTypedList(new ArrayList<FavoriteNumber>());
        }
    }

    /**
     * Uses the singular resource for a count of 0 or 1 and the plural one above that. For example,
     * 3 numbers formats R.string.numbers with "3", and a null list counts as 0 and uses
     * R.string.number.
     */
    public String getActiveFavoriteNumbersText(Context context) {
        int numbers = favoriteNumbers != null ? favoriteNumbers.size() : 0;
        return numbers <= 1 ? context.getString(R.string.number, String.valueOf(numbers))
                : context.getString(R.string.numbers, String.valueOf(numbers));
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasFavoriteNumbers() {
        return favoriteNumbers != null && favoriteNumbers.size() > 0;
    }

    /**
     * Returns null, not an empty list, when there are no favorite numbers. Otherwise it returns
     * one string per FavoriteNumber, in list order.
     */
    public ArrayList<String> getFavoriteNumbersStringArrayList() {
        ArrayList<String> numbersList = null;
        if (hasFavoriteNumbers()) {
            numbersList = new ArrayList<>();
            for (FavoriteNumber favoriteNumber : favoriteNumbers) {
                numbersList.add(favoriteNumber.getFavoriteNumber());
            }
        }
        return numbersList;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns the live list, so a caller that changes it changes this plan.
     */
    public List<FavoriteNumber> getFavoriteNumbers() {
        return this.favoriteNumbers;
    }

    public void setFavoriteNumbers(List<FavoriteNumber> favoriteNumbers) {
        this.favoriteNumbers = favoriteNumbers;
    }

    public String getFavoritePlanId() {
        return favoritePlanId;
    }

    public void setFavoritePlanId(String favoritePlanId) {
        this.favoritePlanId = favoritePlanId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public int getMaxFavorites() {
        return maxFavorites;
    }

    public void setMaxFavorites(int maxFavorites) {
        this.maxFavorites = maxFavorites;
    }
}
