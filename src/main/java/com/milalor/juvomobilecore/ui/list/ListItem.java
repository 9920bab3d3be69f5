package com.milalor.juvomobilecore.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a SectionListAdapter list. Rows of one type share a layout, so a row may be handed
 * back a view another row of its type made.
 */
public interface ListItem {
    /**
     * The row's type, from 0 to SectionListAdapter.TYPE_COUNT - 1.
     */
    int getItemType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
