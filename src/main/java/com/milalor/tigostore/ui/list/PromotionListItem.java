/*
 * Builds a promotion row in lvi_row without RowItem. The title is the promotion's name, the detail
 * is its short description and the value is either the product's price or the promo_subscribed
 * text. The getters let the list code decide what a tap does.
 */
package com.milalor.tigostore.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.model.Promotion;

/**
 * A promotion of the promotions list, with its product's price, or a mark when the subscriber
 * already has it.
 */
public class PromotionListItem implements ListItem {
    private final Promotion promotion;
    private final ProductItem productItem;
    /**
     * When this is true the row shows promo_subscribed and never reads productItem.
     */
    private final boolean subscribed;

    public PromotionListItem(Promotion promotion, ProductItem productItem, boolean subscribed) {
        this.promotion = promotion;
        this.productItem = productItem;
        this.subscribed = subscribed;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public int getItemType() {
        return 13;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lvi_row, parent, false);
        Context context = view.getContext();
        ((TextView) view.findViewById(R.id.row_title)).setText(promotion.getName());
        TextView detail = (TextView) view.findViewById(R.id.row_detail);
        // The detail is hidden when the short description is null or empty.
        detail.setText(promotion.getShortDescription());
        detail.setVisibility(TextUtils.isEmpty(promotion.getShortDescription()) ? View.GONE : View.VISIBLE);
        TextView value = (TextView) view.findViewById(R.id.row_value);
        // The value is forced visible on every bind. RowItem hides row_value in this same layout
        // when it is empty, and this row always has text to put there.
        value.setVisibility(View.VISIBLE);
        // The product's price is formatted only when the subscriber does not already hold the
        // promotion.
        value.setText(subscribed ? context.getString(R.string.promo_subscribed) : CurrencyFormatter.format(productItem.getPrice()));
        return view;
    }
}
