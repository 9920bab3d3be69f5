package com.milalor.tigo.payment.ui.items;

import android.view.View;

/**
 * A row of the confirmation list: its layout, and how it fills a view of that layout.
 */
public interface ConfirmationItem {
    int getLayout();

    void bind(View view);
}
