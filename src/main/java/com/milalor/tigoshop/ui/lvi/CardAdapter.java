/*
 * Drives a RecyclerView over items that each report a view type and bind themselves: creation maps
 * the view type to the holder factory of the matching item class, and binding passes the holder
 * and position back to the item. Items are added, refreshed and removed through this adapter so
 * that each change is followed by the matching notify call.
 */
package com.milalor.tigoshop.ui.lvi;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.milalor.tigoshop.ui.lvi.payment.AddressLvi;
import com.milalor.tigoshop.ui.lvi.payment.CardDetailsLvi;
import com.milalor.tigoshop.ui.lvi.payment.SavedCardsLvi;
import com.milalor.tigoshop.ui.lvi.profile.ProfileCardViewHolder;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.CardManagementLvi;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoCardLvi;
import com.milalor.tigoshop.ui.lvi.store.recharge.TopUpWithCreditCardLvi;

import java.util.List;

/**
 * The list of the newer screens: a list of items, each creating the holder of its view type.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, changed in place by addItem and removeItem.
     */
    private final List<LviItem> items;

    public CardAdapter(List<LviItem> items) {
        this.items = items;
    }

    public void addItem(LviItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void updateItem(LviItem item) {
        // indexOf compares by equals and takes the first match; an item not in the list is
        // ignored.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeItem(LviItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Case labels must be distinct constants; a view type with no case falls back to a profile
        // card holder, so a new item class needs its own case here.
        switch (viewType) {
            case UserInfoCardLvi.VIEW_TYPE:
                return UserInfoCardLvi.ViewHolder.create(parent);
            case CardManagementLvi.VIEW_TYPE:
                return CardManagementLvi.ViewHolder.create(parent);
            // Two literal view types both build TopUpWithCreditCardLvi holders: 207 through create
            // and 208 through createCardView.
            case 207:
                return TopUpWithCreditCardLvi.ViewHolder.create(parent);
            case 208:
                return TopUpWithCreditCardLvi.ViewHolder.createCardView(parent);
            case CardDetailsLvi.VIEW_TYPE:
                return CardDetailsLvi.ViewHolder.create(parent);
            case AddressLvi.VIEW_TYPE:
                return AddressLvi.ViewHolder.create(parent);
            case SavedCardsLvi.VIEW_TYPE:
                return SavedCardsLvi.ViewHolder.create(parent);
            default:
                return ProfileCardViewHolder.create(parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
