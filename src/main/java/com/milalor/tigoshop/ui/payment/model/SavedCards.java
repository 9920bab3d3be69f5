/*
 * Keeps the list of saved cards and the card currently chosen from it, and carries both as a
 * Parcelable. The selection can change after construction through setSelected, while the list
 * reference stays fixed.
 */
package com.milalor.tigoshop.ui.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigoshop.data.source.model.TopUpCatalog;

import java.util.List;

/**
 * The subscriber's saved cards and the one chosen to pay with.
 */
public class SavedCards implements Parcelable {
    private final List<TopUpCatalog.Card> cards;
    private TopUpCatalog.Card selected;

    public SavedCards(List<TopUpCatalog.Card> cards, TopUpCatalog.Card selected) {
        this.cards = cards;
        this.selected = selected;
    }

    private SavedCards(Parcel in) {
        // createTypedArrayList rebuilds the list with the Card CREATOR, matching writeTypedList in
        // writeToParcel. The selected card is written separately, so after unparcelling it is a
        // distinct object from the matching entry in the list.
        cards = in.createTypedArrayList(TopUpCatalog.Card.CREATOR);
        selected = in.readParcelable(TopUpCatalog.Card.class.getClassLoader());
    }

    public List<TopUpCatalog.Card> getCards() {
        return cards;
    }

    public TopUpCatalog.Card getSelected() {
        return selected;
    }

    public void setSelected(TopUpCatalog.Card selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cards);
        dest.writeParcelable(selected, flags);
    }

    public static final Creator<SavedCards> CREATOR = new Creator<SavedCards>() {
        @Override
        public SavedCards createFromParcel(Parcel in) {
            return new SavedCards(in);
        }

        @Override
        public SavedCards[] newArray(int size) {
            return new SavedCards[size];
        }
    };
}
