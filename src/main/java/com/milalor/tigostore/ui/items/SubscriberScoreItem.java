package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;

/**
 * How much the subscriber may borrow.
 */
public class SubscriberScoreItem extends RowItem {
    private final SubscriberScore score;

    /**
     * The row goes in the given section; it reads the same in any.
     */
    public SubscriberScoreItem(SubscriberScore score, SectionHeaderItem.SectionType type) {
        this.score = score;
    }

    @Override
    CharSequence getTitle(Context context) {
        return context.getString(R.string.score_credit_limit);
    }

    @Override
    CharSequence getValue(Context context) {
        return score.getCreditLimit() == null ? null : CurrencyFormatter.format(score.getCreditLimit());
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
