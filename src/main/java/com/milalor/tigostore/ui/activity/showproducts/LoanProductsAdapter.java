/*
 * Binds a list of LoanProductItem rows into the product row layout, one row per item in list
 * order. Every bind sets the header, texts, price colour and click listener from the item, so a
 * recycled view keeps nothing from its previous item. The list is held by reference, so later
 * changes to it appear only after the caller notifies the adapter.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.tigoshop.gt.R;

import java.util.List;

/**
 * Shows product and loan rows; a tap opens the row's purchase or loan request.
 */
public class LoanProductsAdapter extends RecyclerView.Adapter<LoanProductsAdapter.ViewHolder> {
    private final List<LoanProductItem> items;

    public LoanProductsAdapter(List<LoanProductItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LoanProductItem item = items.get(position);
        // The header is shown only for a non-empty subcategory header. Otherwise it is gone, so
        // the row leaves no blank space for it.
        holder.header.setVisibility(TextUtils.isEmpty(item.getSubCategoryHeader()) ? View.GONE : View.VISIBLE);
        holder.header.setText(item.getSubCategoryHeader());
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        holder.price.setText(item.getPrice());
        // getColorRes returns a resource id, resolved here against the row's context, so it must
        // name a colour resource.
        holder.price.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), item.getColorRes()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap uses the clicked view's context to open the item's purchase or loan
                // request.
                item.open(v.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding needs no further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView name;
        final TextView description;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.product_subcategory_header);
            name = (TextView) view.findViewById(R.id.product_name);
            description = (TextView) view.findViewById(R.id.product_description);
            price = (TextView) view.findViewById(R.id.product_price);
        }
    }
}
