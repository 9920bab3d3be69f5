/*
 * Builds a header row whose whole content comes from a layout resource. The caller chooses both
 * the layout and the list item type.
 */
package com.milalor.tigostore.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milalor.juvomobilecore.ui.list.ListItem;

/**
 * A fixed header row drawn from a layout.
 */
public class HeaderItem implements ListItem {
    private final int layoutRes;
    private final int itemType;

    public HeaderItem(int layoutRes, int itemType) {
        this.layoutRes = layoutRes;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // A recycled view is returned untouched, since nothing is bound to it. This only works
        // when each layout has its own item type, so a recycled view always comes from the same
        // layout.
        return convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
    }
}
