package com.milalor.tigostore.ui.activity.home;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.showproducts.ShowProductsActivity;

/**
 * Home tile for data. The title and colour come from HomeProductType.DATA, so this tile always
 * matches that category's values.
 */
public class DataHomeCategoryFragment extends BaseHomeCategoryFragment {
    @Override
    public int getTitleResId() {
        return HomeProductType.DATA.titleRes;
    }

    @Override
    public int getColorResId() {
        return HomeProductType.DATA.colorRes;
    }

    @Override
    public int getImageResId() {
        return R.drawable.btn_internet_shadow;
    }

    @Override
    public void onClickCategoryImage() {
        ShowProductsActivity.start(getActivity(), HomeProductType.DATA);
    }
}
