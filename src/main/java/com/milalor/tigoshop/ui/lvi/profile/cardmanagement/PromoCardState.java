package com.milalor.tigoshop.ui.lvi.profile.cardmanagement;

import android.view.View;

/**
 * The saved-card promo: either an invitation to save a card, with its action, or the news that a
 * card was saved.
 */
public class PromoCardState {
    private final String message;
    private final View.OnClickListener action;
    private final String savedCard;

    private PromoCardState(String message, View.OnClickListener action, String savedCard) {
        this.message = message;
        this.action = action;
        this.savedCard = savedCard;
    }

    public static PromoCardState withAction(String message, View.OnClickListener action) {
        return new PromoCardState(message, action, null);
    }

    /**
     * @param maskedCard the saved card, masked
     */
    public static PromoCardState savedCard(String maskedCard) {
        return new PromoCardState(null, null, maskedCard);
    }

    public String getMessage() {
        return message;
    }

    public View.OnClickListener getAction() {
        return action;
    }

    public String getSavedCard() {
        return savedCard;
    }
}
