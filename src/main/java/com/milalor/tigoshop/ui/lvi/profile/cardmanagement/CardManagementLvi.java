/*
 * Renders a CardManagementState as a status line, one row per saved card, and an add button. The
 * state can be swapped with setState and then rebound. The status line shows loading, error or
 * no-cards text, and it is hidden only when loaded cards exist. When a delete listener is
 * supplied, each row's delete control reports its card.
 */
package com.milalor.tigoshop.ui.lvi.profile.cardmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;

/**
 * The profile's saved cards: one row per card, each with a delete action when a delete listener
 * is given, and the add action (or the link to the web page).
 */
public class CardManagementLvi implements LviItem<CardManagementLvi.ViewHolder> {
    /**
     * The profile items use view types in the 100s (101 to 105), and 102 picks this item's holder.
     */
    public static final int VIEW_TYPE = 102;

    public interface OnDeleteCardListener {
        void onDeleteCard(DeleteCardRequest card);
    }

    /**
     * This field is not final, so the caller can replace it with setState and rebind to show a new
     * load result or a removed card.
     */
    private CardManagementState state;
    private final View.OnClickListener addListener;
    private final OnDeleteCardListener deleteListener;

    public CardManagementLvi(CardManagementState state, View.OnClickListener addListener, OnDeleteCardListener deleteListener) {
        this.state = state;
        this.addListener = addListener;
        this.deleteListener = deleteListener;
    }

    public CardManagementState getState() {
        return state;
    }

    public void setState(CardManagementState state) {
        this.state = state;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // In the WEB status the same button reads manage_cards instead of add_card and keeps the
        // same listener.
        holder.add.setText(state.getStatus() == CardManagementState.WEB ? R.string.manage_cards : R.string.add_card);
        holder.add.setOnClickListener(addListener);
        holder.cards.removeAllViews();
        // The status line is made visible again on every bind, because a recycled holder may still
        // have it hidden from an earlier loaded state.
        holder.status.setVisibility(View.VISIBLE);
        // Statuses are checked in order: loading, then error, then an empty list, else hide. WEB
        // with no cards therefore shows no_saved_cards, and LOADED with two cards hides the line
        // and shows two rows.
        if (state.getStatus() == CardManagementState.LOADING) {
            holder.status.setText(R.string.loading);
        } else if (state.getStatus() == CardManagementState.ERROR) {
            holder.status.setText(R.string.error_please_try_again);
        } else if (state.getCards().isEmpty()) {
            holder.status.setText(R.string.no_saved_cards);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // Rows come from whatever cards the state holds, whatever its status; the one-argument
        // state constructor gives an empty list.
        for (final DeleteCardRequest card : state.getCards()) {
            View row = inflater.inflate(R.layout.lvi_saved_card_row, holder.cards, false);
            ((TextView) row.findViewById(R.id.saved_card_number)).setText(card.getMaskedNumber() + "  " + card.getExpiry());
            View delete = row.findViewById(R.id.saved_card_delete);
            // With no delete listener the control is GONE, so the click handler set next cannot be
            // tapped.
            delete.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
            delete.setOnClickListener(view -> deleteListener.onDeleteCard(card));
            holder.cards.addView(row);
        }
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView status;
        final LinearLayout cards;
        final TextView add;

        ViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.card_management_status);
            cards = view.findViewById(R.id.card_management_list);
            add = view.findViewById(R.id.card_management_add);
        }

        /**
         * The view is inflated with attachToRoot false, and RecyclerView attaches it.
         */
        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_card_management, parent, false));
        }
    }
}
