/*
 * Fills the shared profile card holder with the favourite plans. bind shows loading or error text
 * for those statuses. Otherwise it joins one "name: numbers" line per plan, or shows the
 * no-favourites text when there are none. setFavoriteCard swaps the data before a rebind.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import android.content.Context;
import android.view.View;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.lvi.profile.ProfileCardViewHolder;

/**
 * The profile's favourites card: each plan with its numbers.
 */
public class ProfileFavoriteCardLvi implements LviItem<ProfileCardViewHolder> {
    /**
     * Not final, so a new load result can replace it through setFavoriteCard.
     */
    private ProfileFavoriteCard favoriteCard;

    public ProfileFavoriteCardLvi(ProfileFavoriteCard favoriteCard) {
        this.favoriteCard = favoriteCard;
    }

    public void setFavoriteCard(ProfileFavoriteCard favoriteCard) {
        this.favoriteCard = favoriteCard;
    }

    @Override
    public void bind(ProfileCardViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        holder.title.setText(R.string.profile_favorites_title);
        // The holder is shared with the promo card, which shows an action, so it is hidden here on
        // every bind.
        holder.action.setVisibility(View.GONE);
        switch (favoriteCard.getStatus()) {
            case LOADING:
                holder.text.setText(R.string.loading);
                break;
            case ERROR:
                holder.text.setText(R.string.error_please_try_again);
                break;
            default:
                StringBuilder text = new StringBuilder();
                for (FavoritePlan plan : favoriteCard.getFavorites()) {
                    // A newline goes before every plan but the first. Plans A with "111" and B
                    // with "222" give "A: 111\nB: 222".
                    text.append(text.length() == 0 ? "" : "\n").append(plan.getName()).append(": ").append(plan.getNumbers());
                }
                // An empty builder means no plans were listed, and then the no-favourites string
                // is shown.
                holder.text.setText(text.length() == 0 ? context.getString(R.string.profile_no_favorites) : text);
        }
    }

    @Override
    public int getViewType() {
        return 104;
    }
}
