/*
 * Home category tile with a fixed title, a purple colour and a fixed image. Tapping the image
 * opens DataEyeOffersActivity, using the fragment's host activity as the context.
 */
package com.milalor.tigostore.ui.activity.home;

import android.content.Intent;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;

public class AppsHomeCategoryFragment extends BaseHomeCategoryFragment {
    @Override
    public int getTitleResId() {
        return R.string.apps_category_name;
    }

    @Override
    public int getColorResId() {
        return R.color.dataeye_purple;
    }

    @Override
    public int getImageResId() {
        return R.drawable.btn_apps;
    }

    @Override
    public void onClickCategoryImage() {
        startActivity(new Intent(getActivity(), DataEyeOffersActivity.class));
    }
}
