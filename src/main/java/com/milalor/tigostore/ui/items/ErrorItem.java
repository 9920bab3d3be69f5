package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.milalor.tigoshop.gt.R;

/**
 * The row of a section that failed to load.
 */
public class ErrorItem extends RowItem {

    @Override
    CharSequence getTitle(Context context) {
        return context.getString(R.string.section_error);
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
