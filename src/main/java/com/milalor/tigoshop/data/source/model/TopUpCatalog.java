/*
 * Models the payment service's top-up catalog: a list of amounts and a list of saved cards,
 * readable only through getters. Amounts and cards are Parcelable so screens can pass them between
 * components; each writes its fields to a parcel and rebuilds itself by reading them back in the
 * same order. Cards are assembled through a builder, which the parcel creator also uses, and map
 * their brand string to the card-entry library's CardType.
 */
package com.milalor.tigoshop.data.source.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cardentry.core.model.CardType;

import java.util.List;

/**
 * What a card top-up offers the subscriber: the amounts to choose from and the saved cards.
 */
public class TopUpCatalog {
    /**
     * Both lists are null unless filled from outside; the getters hand out the lists themselves,
     * not copies.
     */
    private List<TopUpAmount> amounts;
    private List<Card> cards;

    public List<TopUpAmount> getAmounts() {
        return amounts;
    }

    public List<Card> getCards() {
        return cards;
    }

    /**
     * A top-up amount and its label, e.g. "25" and "Q 25".
     */
    public static class TopUpAmount implements Parcelable {
        private final String id;
        private final String amount;
        private final String label;

        public TopUpAmount(String id, String amount, String label) {
            this.id = id;
            this.amount = amount;
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(amount);
            dest.writeString(label);
        }

        public static final Creator<TopUpAmount> CREATOR = new Creator<TopUpAmount>() {
            @Override
            public TopUpAmount createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the three reads return id, amount and
                // label in the order writeToParcel wrote them; reordering either side swaps fields
                // silently.
                return new TopUpAmount(in.readString(), in.readString(), in.readString());
            }

            @Override
            public TopUpAmount[] newArray(int size) {
                return new TopUpAmount[size];
            }
        };
    }

    /**
     * A card the payment service keeps for the subscriber; its token stands for it in payments.
     */
    public static class Card implements Parcelable {
        private String id;
        private String name;
        private String token;
        private String number;
        /**
         * Travels in a parcel as an int, 1 for true and 0 for false.
         */
        private boolean isDefault;
        private String trackingId;
        private String expiry;
        private String brand;

        public static Builder builder() {
            return new Builder();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getToken() {
            return token;
        }

        /**
         * The number as the service shows it, masked but for its last digits.
         */
        public String getNumber() {
            return number;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public String getTrackingId() {
            return trackingId;
        }

        public String getExpiry() {
            return expiry;
        }

        public String getBrand() {
            return brand;
        }

        /**
         * valueOf needs the exact name of an enum constant: a null brand throws
         * NullPointerException, and an unknown or differently cased one, e.g. in lower case,
         * throws IllegalArgumentException; both fall back to UNKNOWN.
         */
        public CardType getCardType() {
            try {
                return CardType.valueOf(brand);
            } catch (IllegalArgumentException | NullPointerException e) {
                return CardType.UNKNOWN;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, name, token, number, default flag, tracking id, expiry and brand in that
            // order; CREATOR reads the same sequence, so both must change together.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(token);
            dest.writeString(number);
            dest.writeInt(isDefault ? 1 : 0);
            dest.writeString(trackingId);
            dest.writeString(expiry);
            dest.writeString(brand);
        }

        public static final Creator<Card> CREATOR = new Creator<Card>() {
            @Override
            public Card createFromParcel(Parcel in) {
                // Setter calls run in chain order, so each read lands on the field written at the
                // same position; readInt() == 1 turns the flag back into a boolean.
                return builder().setId(in.readString()).setName(in.readString()).setToken(in.readString())
                        .setNumber(in.readString()).setDefault(in.readInt() == 1).setTrackingId(in.readString())
                        .setExpiry(in.readString()).setBrand(in.readString()).build();
            }

            @Override
            public Card[] newArray(int size) {
                return new Card[size];
            }
        };

        /**
         * Setters write straight into one Card, and build returns that very instance, so a Builder
         * should make one card; a setter called after build changes the card already returned.
         */
        public static class Builder {
            private final Card card = new Card();

            public Builder setId(String id) {
                card.id = id;
                return this;
            }

            public Builder setName(String name) {
                card.name = name;
                return this;
            }

            public Builder setToken(String token) {
                card.token = token;
                return this;
            }

            public Builder setNumber(String number) {
                card.number = number;
                return this;
            }

            public Builder setDefault(boolean isDefault) {
                card.isDefault = isDefault;
                return this;
            }

            public Builder setTrackingId(String trackingId) {
                card.trackingId = trackingId;
                return this;
            }

            public Builder setExpiry(String expiry) {
                card.expiry = expiry;
                return this;
            }

            public Builder setBrand(String brand) {
                card.brand = brand;
                return this;
            }

            public Card build() {
                return card;
            }
        }
    }
}
