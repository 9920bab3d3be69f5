package com.milalor.tigoshop.ui.lvi;

import android.support.v7.widget.RecyclerView;

/**
 * One item of a {@link CardAdapter} list: its view type picks the holder that the adapter
 * creates, and bind fills that holder.
 */
public interface LviItem<VH extends RecyclerView.ViewHolder> {
    void bind(VH holder, int position);

    int getViewType();
}
