/*
 * Abstract home-screen tile. onCreateView inflates fragment_home_category, and onViewCreated binds
 * its image and title views with ButterKnife. It then fills those views from the three resource
 * getters that each subclass supplies, and a tap on the image runs the subclass's
 * onClickCategoryImage. The Unbinder returned by bind is kept until onDestroy releases the
 * bindings.
 */
package com.milalor.tigostore.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milalor.tigoshop.gt.R;

public abstract class BaseHomeCategoryFragment extends Fragment {
    /**
     * Assigned in onViewCreated and dereferenced in onDestroy, so the release depends on
     * onViewCreated having run first.
     */
    private Unbinder unbinder;
    @BindView(R.id.home_category_image_view) ImageView mHomeImage;
    @BindView(R.id.home_category_title_text) TextView mHomeTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mHomeImage.setImageResource(getImageResId());
        mHomeTitle.setText(getTitleResId());
        // getColor turns the colour resource id into an actual colour value. setTextColor would
        // read a bare resource id as a raw colour.
        mHomeTitle.setTextColor(getResources().getColor(getColorResId()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public abstract int getTitleResId();

    public abstract int getColorResId();

    public abstract int getImageResId();

    /**
     * The generated binding calls this through the target, so the subclass override is the one
     * that runs on each tap.
     */
    @OnClick(R.id.home_category_image_view)
    public abstract void onClickCategoryImage();
}
