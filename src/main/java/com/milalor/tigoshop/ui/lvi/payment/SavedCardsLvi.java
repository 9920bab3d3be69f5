/*
 * Lists the saved cards as tappable rows, marks the selected one with a check, and exposes an
 * add-card button. bind rebuilds the rows from the list each time. A tap on a row reports that
 * card's id, and the add button reports onAddCard. Delete buttons are hidden, so this list is only
 * for choosing a card.
 */
package com.milalor.tigoshop.ui.lvi.payment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;

import java.util.List;

/**
 * The saved cards to pay with, the selected one marked, and the action to add another.
 */
public class SavedCardsLvi implements LviItem<SavedCardsLvi.ViewHolder> {
    /**
     * View type 303 keeps this item apart from the other payment form items.
     */
    public static final int VIEW_TYPE = 303;

    public interface Listener {
        void onAddCard();

        void onCardSelected(String cardToken);
    }

    private final List<DeleteCardRequest> cards;
    private final DeleteCardRequest selected;
    private final Listener listener;

    public SavedCardsLvi(List<DeleteCardRequest> cards, DeleteCardRequest selected, Listener listener) {
        this.cards = cards;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The holder may be recycled, so the rows from an earlier bind are cleared first;
        // otherwise they would pile up under the new ones.
        holder.cards.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final DeleteCardRequest card : cards) {
            View row = inflater.inflate(R.layout.lvi_saved_card_row, holder.cards, false);
            // The ids are compared ignoring case, and selected must not be null because its id is
            // read for every row.
            boolean isSelected = card.getId().equalsIgnoreCase(selected.getId());
            ((TextView) row.findViewById(R.id.saved_card_number)).setText(card.getMaskedNumber() + "  " + card.getExpiry() + (isSelected ? "  ✓" : ""));
            // The shared row layout carries a delete control, and it is hidden here.
            row.findViewById(R.id.saved_card_delete).setVisibility(View.GONE);
            // The card's id is passed as the token of the chosen card.
            row.setOnClickListener(view -> listener.onCardSelected(card.getId()));
            holder.cards.addView(row);
        }
        holder.add.setOnClickListener(view -> listener.onAddCard());
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout cards;
        final View add;

        ViewHolder(View view) {
            super(view);
            cards = view.findViewById(R.id.card_management_list);
            add = view.findViewById(R.id.card_management_add);
        }

        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_saved_cards, parent, false));
        }
    }
}
