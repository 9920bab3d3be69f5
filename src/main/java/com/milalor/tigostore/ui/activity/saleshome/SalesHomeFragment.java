/*
 * Builds the shop tab and fills its containers with child fragments: a banner, the data, multiple
 * and promo categories, and the apps category only when the DataEye flag is on. The balance button
 * posts a switch event on the bus the host passes through setBus, so setBus must be called before
 * that button is tapped.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.ui.activity.home.AppsHomeCategoryFragment;
import com.milalor.tigostore.ui.activity.home.DataHomeCategoryFragment;
import com.milalor.tigostore.ui.activity.home.MultipleHomeCategoryFragment;
import com.milalor.tigostore.ui.activity.home.PromoHomeCategoryFragment;
import com.squareup.otto.Bus;

/**
 * The shop tab: the promotional banner over the category tiles, and the way to the balance tab,
 * which it asks for on the home's bus.
 */
public class SalesHomeFragment extends Fragment {
    /**
     * Set only through setBus; the fragment never creates one itself.
     */
    private Bus bus;

    public static SalesHomeFragment newInstance() {
        return new SalesHomeFragment();
    }

    /**
     * The home's bus, where the shop asks to switch to the balance tab.
     */
    public void setBus(Bus bus) {
        this.bus = bus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_home, container, false);
        // The bus is read when the button is clicked, not when the view is built. So setBus may
        // come after onCreateView, but it must come before the tap.
        view.findViewById(R.id.check_balances_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new SalesActivity.SwitchToBalancesEvent());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children are added only on a fresh start. After recreation the child manager restores
        // them, and replacing them again would discard their restored state.
        if (savedInstanceState == null) {
            // When the DataEye flag is off, an empty Fragment takes the apps container and leaves
            // it with no content.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.sales_banner_container, new SalesBannerFragment())
                    .replace(R.id.data_category_container, new DataHomeCategoryFragment())
                    .replace(R.id.multiple_category_container, new MultipleHomeCategoryFragment())
                    .replace(R.id.promo_category_container, new PromoHomeCategoryFragment())
                    .replace(R.id.apps_category_container, FeatureFlags.isDataEyeEnabled()
                            ? new AppsHomeCategoryFragment() : new Fragment())
                    .commit();
        }
    }
}
