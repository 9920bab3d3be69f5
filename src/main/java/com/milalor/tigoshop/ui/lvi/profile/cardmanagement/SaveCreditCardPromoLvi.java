/*
 * Fills the shared profile card holder with the saved-card promo. The text is either a success
 * line with the masked card or the invitation message. The whole card runs the state's action, and
 * the close button passes this item to onDismiss.
 */
package com.milalor.tigoshop.ui.lvi.profile.cardmanagement;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.lvi.profile.ProfileCardViewHolder;

/**
 * The saved-card promo card; its close action hands the card to the given dismiss.
 */
public class SaveCreditCardPromoLvi implements LviItem<ProfileCardViewHolder> {
    public interface OnDismiss {
        void dismiss(SaveCreditCardPromoLvi card);
    }

    private final PromoCardState state;
    private final OnDismiss onDismiss;

    public SaveCreditCardPromoLvi(PromoCardState state, OnDismiss onDismiss) {
        this.state = state;
        this.onDismiss = onDismiss;
    }

    @Override
    public void bind(ProfileCardViewHolder holder, int position) {
        holder.title.setText(R.string.save_card_promo_title);
        // A saved card takes precedence, and its masked number goes into the save_card_success
        // format. Otherwise the message is shown.
        holder.text.setText(state.getSavedCard() != null
                ? holder.itemView.getContext().getString(R.string.save_card_success, state.getSavedCard()) : state.getMessage());
        // For a saved-card state the action is null, which clears any click listener a recycled
        // holder kept.
        holder.itemView.setOnClickListener(state.getAction());
        holder.action.setText(R.string.close);
        // Passing this item lets the dismiss handler know which card to remove.
        holder.action.setOnClickListener(view -> onDismiss.dismiss(this));
    }

    @Override
    public int getViewType() {
        // 105 sets the promo apart from the favourites (104) and subscriptions (103) items, which
        // use the same holder class.
        return 105;
    }
}
