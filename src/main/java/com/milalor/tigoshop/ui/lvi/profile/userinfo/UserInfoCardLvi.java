/*
 * Shows a UserInfoState as the phone number and balance text views. setUserInfo swaps the state,
 * and the next bind shows it, with the loading text in place of a balance that is still null.
 */
package com.milalor.tigoshop.ui.lvi.profile.userinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;

/**
 * The profile's first card: the subscriber's number and main balance.
 */
public class UserInfoCardLvi implements LviItem<UserInfoCardLvi.ViewHolder> {
    /**
     * 101 is this card's view type, the first of the profile types in the 100s.
     */
    public static final int VIEW_TYPE = 101;
    private UserInfoState userInfo;

    public UserInfoCardLvi(UserInfoState userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The field is replaced rather than updated, so callers must rebind the item for the change to
     * show.
     */
    public void setUserInfo(UserInfoState userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        holder.phone.setText(userInfo.getPhoneNumber());
        // A null balance means the balances have not arrived yet, so the loading text stands in.
        // The phone number is set as given, even when null.
        holder.balance.setText(userInfo.getBalance() == null ? holder.itemView.getContext().getString(R.string.loading)
                : userInfo.getBalance());
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView phone;
        final TextView balance;

        ViewHolder(View view) {
            super(view);
            phone = view.findViewById(R.id.profile_user_phone);
            balance = view.findViewById(R.id.profile_user_balance);
        }

        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_profile_user_info, parent, false));
        }
    }
}
