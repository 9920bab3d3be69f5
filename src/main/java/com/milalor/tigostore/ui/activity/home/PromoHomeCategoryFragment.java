/*
 * Promotions tile whose text colour and image depend on the current country. Tapping it opens
 * PromoActivity.
 */
package com.milalor.tigostore.ui.activity.home;

import com.milalor.juvomobilecore.config.Country;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.promo.PromoActivity;

public class PromoHomeCategoryFragment extends BaseHomeCategoryFragment {
    @Override
    public int getTitleResId() {
        return R.string.promo_category_name;
    }

    @Override
    public int getColorResId() {
        if (Country.isCurrent(Country.COLOMBIA, Country.HONDURAS, Country.GUATEMALA)) {
            return R.color.green;
        } else if (Country.isCurrent(Country.PARAGUAY)) {
            return R.color.red;
        } else {
            return R.color.green;
        }
    }

    @Override
    public int getImageResId() {
        // Starts at btn_recommended_shadow, so Colombia, Honduras and any unlisted country keep
        // it. Guatemala switches to recomendados_category and Paraguay to btn_promo_shadow, and
        // the first matching branch wins.
        int resId = R.drawable.btn_recommended_shadow;
        if (Country.isCurrent(Country.COLOMBIA, Country.HONDURAS)) {
            resId = R.drawable.btn_recommended_shadow;
        } else if (Country.isCurrent(Country.GUATEMALA)) {
            resId = R.drawable.recomendados_category;
        } else if (Country.isCurrent(Country.PARAGUAY)) {
            resId = R.drawable.btn_promo_shadow;
        }
        return resId;
    }

    @Override
    public void onClickCategoryImage() {
        startActivity(PromoActivity.newIntent(getActivity()));
    }
}
