package com.milalor.tigoshop.ui.lvi.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.tigoshop.gt.R;

/**
 * The holder of the profile's text cards (subscriptions, favourites, the saved-card promo): a
 * title, a text and an optional action.
 */
public class ProfileCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView text;
    public final TextView action;

    public ProfileCardViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.profile_card_title);
        text = view.findViewById(R.id.profile_card_text);
        action = view.findViewById(R.id.profile_card_action);
    }

    public static ProfileCardViewHolder create(ViewGroup parent) {
        return new ProfileCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_profile_card, parent, false));
    }
}
