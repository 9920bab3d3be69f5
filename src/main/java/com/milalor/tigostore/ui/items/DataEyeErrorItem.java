/*
 * Builds a one-line row that holds the app-pass error text, or the no-offers note when no error is
 * given.
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;
import android.text.TextUtils;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.dao.events.dataeye.DataEyeError;

/**
 * The app-pass section's error, or, without one, the note that no passes are on sale.
 */
public class DataEyeErrorItem extends RowItem {
    private final DataEyeError error;

    public DataEyeErrorItem(DataEyeError error) {
        this.error = error;
    }

    @Override
    CharSequence getTitle(Context context) {
        if (error == null) {
            return context.getString(R.string.no_available_offers);
        }
        // When the error has a null or empty message, the generic dataeye_error string is shown
        // instead.
        return TextUtils.isEmpty(error.getErrorMessage()) ? context.getString(R.string.dataeye_error) : error.getErrorMessage();
    }

    @Override
    public int getItemType() {
        return 12;
    }
}
