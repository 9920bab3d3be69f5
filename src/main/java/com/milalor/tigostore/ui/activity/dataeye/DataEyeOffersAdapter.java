/*
 * Binds app-pass offers into the shared product row layout and hides its subcategory header. Taps
 * go to DataEyeService.openOffer, which opens the bundle screen or the purchase dialog. The list
 * can be swapped with setOffers.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.service.DataEyeService;

import java.util.List;

/**
 * The app-pass offers; tapping one opens it.
 */
public class DataEyeOffersAdapter extends RecyclerView.Adapter<DataEyeOffersAdapter.ViewHolder> {
    private final Context context;
    private List<DataEyeAPI.OfferInfo> offers;

    public DataEyeOffersAdapter(Context context, List<DataEyeAPI.OfferInfo> offers) {
        this.context = context;
        this.offers = offers;
    }

    /**
     * Only the reference is swapped. The caller must notify the adapter itself, and the list must
     * not be null because getItemCount reads its size.
     */
    public void setOffers(List<DataEyeAPI.OfferInfo> offers) {
        this.offers = offers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lvi_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataEyeAPI.OfferInfo offer = offers.get(position);
        holder.name.setText(offer.name);
        holder.description.setText(offer.description);
        // A price equal to the SDK's zero-price constant shows the free-of-charge text instead.
        // Any other price string is shown as the SDK gives it.
        holder.price.setText(DataEyeAPI.OfferInfo.OFFER_PRICE_ZERO.equals(offer.price)
                ? context.getString(R.string.free_of_charge) : offer.price);
        // A new listener is set on each bind and captures this row's offer, so a recycled row
        // opens the offer it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEyeService.openOffer(context, offer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            // The header is hidden once for each holder, since binding never shows it again.
            view.findViewById(R.id.product_subcategory_header).setVisibility(View.GONE);
            name = (TextView) view.findViewById(R.id.product_name);
            description = (TextView) view.findViewById(R.id.product_description);
            price = (TextView) view.findViewById(R.id.product_price);
        }
    }
}
