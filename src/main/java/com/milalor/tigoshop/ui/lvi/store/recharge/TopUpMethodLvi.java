/*
 * Presents one top-up payment method as a list row, filling a holder inflated from
 * top_up_method_lvi according to the TopUpMethod the item was built with. For TIGO_MONEY the row
 * shows the method's icon plus a fixed logo image and hides the name text. For CREDIT_CARD it
 * shows the icon and the method's name string and hides the image. Both branches send taps on the
 * row layout to the listener given to the constructor.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.store.recharge.topupmethod.TopUpMethod;

public class TopUpMethodLvi implements LviItem<TopUpMethodLvi.ViewHolder> {
    private TopUpMethod method;
    private View.OnClickListener clickListener;
    private boolean loaded = false;

    public TopUpMethodLvi(TopUpMethod method, View.OnClickListener clickListener) {
        this.method = method;
        this.clickListener = clickListener;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A null method throws here. TopUpMethod values other than these two run neither branch
        // and leave the holder as it was.
        switch (method) {
            case TIGO_MONEY:
                bindTigoMoney(holder);
                break;
            case CREDIT_CARD:
                bindCreditCard(holder);
                break;
        }
    }

    private void bindTigoMoney(ViewHolder holder) {
        holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), method.getIconResId()));
        // Each branch sets both the name and image visibility, because a holder recycled from the
        // other branch would otherwise keep that branch's views showing.
        holder.name.setVisibility(View.GONE);
        holder.image.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.tigomoney_logo_blue));
        holder.image.setVisibility(View.VISIBLE);
        // The lambda reads clickListener only when tapped, so a null listener fails at click time
        // and not at bind time.
        holder.topUpMethodLayout.setOnClickListener(v -> clickListener.onClick(v));
    }

    private void bindCreditCard(ViewHolder holder) {
        holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), method.getIconResId()));
        holder.image.setVisibility(View.GONE);
        holder.name.setText(holder.itemView.getContext().getText(method.getNameResId()));
        holder.name.setVisibility(View.VISIBLE);
        holder.topUpMethodLayout.setOnClickListener(v -> clickListener.onClick(v));
    }

    @Override
    public int getViewType() {
        // The same value for every instance, so all method rows share one holder type whatever
        // their method.
        return 201;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_up_method_layout)
        RelativeLayout topUpMethodLayout;
        @BindView(R.id.top_up_method_name)
        TextView name;
        @BindView(R.id.top_up_method_image)
        ImageView image;
        @BindView(R.id.top_up_method_icon)
        ImageView icon;
        @BindView(R.id.top_up_method_divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Inflates with attachToRoot false so that the RecyclerView, not the parent, adds the row.
         */
        public static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_up_method_lvi, parent, false);
            return new ViewHolder(view);
        }
    }
}
