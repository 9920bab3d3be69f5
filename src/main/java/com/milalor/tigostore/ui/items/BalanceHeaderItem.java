package com.milalor.tigostore.ui.items;

import com.milalor.juvomobilecore.ui.list.ListItem;

/**
 * A header row of the balance list that acts when tapped.
 */
public abstract class BalanceHeaderItem implements ListItem {

    public abstract void onItemClick();

    @Override
    public int getItemType() {
        return 8;
    }
}
