package com.milalor.tigoshop.ui.lvi.profile.cardmanagement;

import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The saved cards and where they are: still loading, loaded, failed to load, or kept on the web
 * page (the card then only links there).
 */
public class CardManagementState {
    public static final int LOADING = 0;
    public static final int LOADED = 1;
    public static final int ERROR = 2;
    public static final int WEB = 3;

    private final int status;
    private final List<DeleteCardRequest> cards;

    public CardManagementState(int status) {
        this(status, new ArrayList<DeleteCardRequest>());
    }

    public CardManagementState(int status, List<DeleteCardRequest> cards) {
        this.status = status;
        this.cards = cards;
    }

    public int getStatus() {
        return status;
    }

    public List<DeleteCardRequest> getCards() {
        return cards;
    }

    /**
     * Drops the card of this id; false when no such card is listed.
     */
    public boolean removeCard(String cardId) {
        for (Iterator<DeleteCardRequest> it = cards.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(cardId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
