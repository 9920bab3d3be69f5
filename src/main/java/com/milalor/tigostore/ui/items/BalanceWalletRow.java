/*
 * Builds one balance row for a section from a wallet item: the item's description as the title,
 * its expiry as the detail and its amount as the value. The section type passed in decides how the
 * amount is written. RowItem lays the three texts into the shared row and hides any that come back
 * empty.
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A balance of a section: its label, when it expires, and its amount, as money in the money
 * sections and in its unit elsewhere (e.g. "30 MIN").
 */
public class BalanceWalletRow extends RowItem {
    private final BalanceWalletItem item;
    private final SectionHeaderItem.SectionType type;

    public BalanceWalletRow(BalanceWalletItem item, SectionHeaderItem.SectionType type) {
        this.item = item;
        this.type = type;
    }

    @Override
    CharSequence getTitle(Context context) {
        return item.getDescription();
    }

    @Override
    CharSequence getDetail(Context context) {
        // A null expiry date returns null, which hides the detail line; otherwise the date is
        // written as day/month/year inside the expires_on text.
        return item.getExpirationDate() == null ? null : context.getString(R.string.expires_on,
                new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(item.getExpirationDate()));
    }

    @Override
    CharSequence getValue(Context context) {
        // Only PROMO and LENDING amounts go through CurrencyFormatter; any other section prints
        // the bare number and its unit. An amount of 100.00 in MIN comes out as "100 MIN", because
        // toPlainString keeps stripTrailingZeros from printing 1E+2.
        return type == SectionHeaderItem.SectionType.PROMO || type == SectionHeaderItem.SectionType.LENDING
                ? CurrencyFormatter.format(item.getBalanceAmount())
                : item.getBalanceAmount().stripTrailingZeros().toPlainString() + " " + item.getUnit();
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
