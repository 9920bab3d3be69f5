/*
 * Voice and SMS tile that opens ShowMultipleProductsActivity with a ProductBundle of product types
 * chosen by the current country.
 */
package com.milalor.tigostore.ui.activity.home;

import com.milalor.juvomobilecore.config.Country;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.showproducts.ShowMultipleProductsActivity;

public class MultipleHomeCategoryFragment extends BaseHomeCategoryFragment {
    @Override
    public int getTitleResId() {
        return R.string.multi_category_name;
    }

    @Override
    public int getColorResId() {
        return R.color.blue;
    }

    @Override
    public int getImageResId() {
        return R.drawable.btn_voice_shadow;
    }

    @Override
    public void onClickCategoryImage() {
        // Honduras and Guatemala get VOICE, SMS and COMBO. Any other country gets only VOICE and
        // SMS, so the opened screen receives two types instead of three.
        ProductBundle bundle;
        if (Country.isCurrent(Country.HONDURAS, Country.GUATEMALA)) {
            bundle = new ProductBundle(HomeProductType.VOICE, HomeProductType.SMS, HomeProductType.COMBO);
        } else {
            bundle = new ProductBundle(HomeProductType.VOICE, HomeProductType.SMS);
        }
        startActivity(ShowMultipleProductsActivity.createIntent(getActivity(), bundle));
    }
}
