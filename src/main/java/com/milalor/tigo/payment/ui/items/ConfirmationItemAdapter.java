/*
 * Shows confirmation items in a RecyclerView, using each item's layout resource id as its view
 * type, so creation can inflate straight from it and binding hands the inflated view back to the
 * item.
 */
package com.milalor.tigo.payment.ui.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The confirmation list; each item's layout is its view type.
 */
public class ConfirmationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConfirmationItem> items;

    public ConfirmationItemAdapter(List<ConfirmationItem> items) {
        // Keeps the caller's list, not a copy; changes made to it show only after setItems or
        // another notify call.
        this.items = items;
    }

    public void setItems(List<ConfirmationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; items do their own view
        // lookups in bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
