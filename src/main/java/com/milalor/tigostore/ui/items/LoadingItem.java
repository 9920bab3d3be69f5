/*
 * Builds the loading spinner row for a section.
 */
package com.milalor.tigostore.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.tigoshop.gt.R;

/**
 * A spinner row for a section that is loading.
 */
public class LoadingItem implements ListItem {

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Nothing is bound to the row, so a recycled view is returned as it is.
        return convertView != null ? convertView : inflater.inflate(R.layout.lvi_loading, parent, false);
    }
}
