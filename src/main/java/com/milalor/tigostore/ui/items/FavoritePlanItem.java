package com.milalor.tigostore.ui.items;

import android.content.Context;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.model.FavoritePlan;

/**
 * The favourite-number plan: its name and how many numbers it holds, or the offer to get it.
 */
public class FavoritePlanItem extends RowItem {
    private final FavoritePlan favoritePlan;

    public FavoritePlanItem(FavoritePlan favoritePlan) {
        this.favoritePlan = favoritePlan;
    }

    @Override
    CharSequence getTitle(Context context) {
        return favoritePlan.getName();
    }

    @Override
    CharSequence getDetail(Context context) {
        return FavoritePlan.ACTIVE.equalsIgnoreCase(favoritePlan.getStatus())
                ? favoritePlan.getActiveFavoriteNumbersText(context) : context.getString(R.string.favorite_plan_configure);
    }

    @Override
    public int getItemType() {
        return 15;
    }
}
