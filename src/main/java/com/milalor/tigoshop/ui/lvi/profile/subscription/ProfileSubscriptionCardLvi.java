/*
 * Fills the shared profile card holder with the subscriptions. A loading or error status shows its
 * message. A loaded status gets one formatted line per subscription, or the no-subscriptions text
 * when the list is empty. setSubscription replaces the data before a rebind.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import android.content.Context;
import android.view.View;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.lvi.profile.ProfileCardViewHolder;
import com.milalor.tigostore.model.SubscriptionItem;

/**
 * The profile's subscriptions card: one line per subscription with its price and renewal.
 */
public class ProfileSubscriptionCardLvi implements LviItem<ProfileCardViewHolder> {
    /**
     * Not final: setSubscription swaps in a new load result, and the next bind shows it.
     */
    private ProfileSubscriptionCard subscription;

    public ProfileSubscriptionCardLvi(ProfileSubscriptionCard subscription) {
        this.subscription = subscription;
    }

    public void setSubscription(ProfileSubscriptionCard subscription) {
        this.subscription = subscription;
    }

    @Override
    public void bind(ProfileCardViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        holder.title.setText(R.string.profile_subscriptions_title);
        holder.action.setVisibility(View.GONE);
        switch (subscription.getStatus()) {
            case LOADING:
                holder.text.setText(R.string.loading);
                break;
            case ERROR:
                holder.text.setText(R.string.error_please_try_again);
                break;
            default:
                StringBuilder text = new StringBuilder();
                for (SubscriptionItem item : subscription.getSubscriptions()) {
                    // Each line comes from the profile_subscription_line format, filled with the
                    // name, price and renewal period in that order, and lines after the first are
                    // preceded by a newline.
                    text.append(text.length() == 0 ? "" : "\n").append(context.getString(R.string.profile_subscription_line,
                            item.getName(), item.getPrice(), item.getRenewalPeriod()));
                }
                // If the loop added nothing, the no-subscriptions string replaces the empty text.
                holder.text.setText(text.length() == 0 ? context.getString(R.string.profile_no_subscriptions) : text);
        }
    }

    @Override
    public int getViewType() {
        return 103;
    }
}
