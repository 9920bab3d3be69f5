package com.milalor.tigostore.ui.items;

import android.content.Context;

/**
 * A prompt in the app-pass section, such as the one to buy a first pass.
 */
public class DataEyeEmptyItem extends RowItem {
    private final String title;
    private final String message;

    public DataEyeEmptyItem(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    CharSequence getTitle(Context context) {
        return title;
    }

    @Override
    CharSequence getDetail(Context context) {
        return message;
    }

    @Override
    public int getItemType() {
        return 11;
    }
}
