/*
 * Bundles everything a card top-up needs into one Parcelable that can travel in an Intent extra:
 * the card source, the payment details, the new card's details and the saved cards. The card
 * source tells a reader which of the last two to use: NEW_CARD for cardDetails, EXISTING_CARD for
 * the selected saved card. Only cardDetails can be replaced after construction.
 */
package com.milalor.tigoshop.ui.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card top-up being prepared: what it pays for, and the card it pays with, a new one or a saved
 * one.
 */
public class PaymentModel implements Parcelable {
    /**
     * Written with writeSerializable, and Java serializes enum constants by name, so reordering
     * the constants keeps parcels readable but renaming one does not.
     */
    public enum CardSource {
        NEW_CARD,
        EXISTING_CARD
    }

    private final CardSource cardSource;
    private final PaymentDetails paymentDetails;
    private CardDetails cardDetails;
    private final SavedCards savedCards;

    public PaymentModel(CardSource cardSource, PaymentDetails paymentDetails, CardDetails cardDetails,
                        SavedCards savedCards) {
        this.cardSource = cardSource;
        this.paymentDetails = paymentDetails;
        this.cardDetails = cardDetails;
        this.savedCards = savedCards;
    }

    /**
     * Reads the four parts in the exact order writeToParcel writes them; each nested part comes
     * back null if it was written as null.
     */
    private PaymentModel(Parcel in) {
        cardSource = (CardSource) in.readSerializable();
        paymentDetails = in.readParcelable(PaymentDetails.class.getClassLoader());
        cardDetails = in.readParcelable(CardDetails.class.getClassLoader());
        savedCards = in.readParcelable(SavedCards.class.getClassLoader());
    }

    public CardSource getCardSource() {
        return cardSource;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    public SavedCards getSavedCards() {
        return savedCards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(cardSource);
        dest.writeParcelable(paymentDetails, flags);
        dest.writeParcelable(cardDetails, flags);
        dest.writeParcelable(savedCards, flags);
    }

    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };
}
