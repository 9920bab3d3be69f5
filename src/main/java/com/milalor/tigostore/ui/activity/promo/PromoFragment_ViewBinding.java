/*
 * Wires PromoFragment's list, spinner, empty-state and content layouts to views in the inflated
 * layout by id. It also gives the retry button a debouncing listener that calls
 * onRetryPromotionsClicked. unbind nulls those fields and detaches the listener, and a second call
 * throws.
 */
package com.milalor.tigostore.ui.activity.promo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class PromoFragment_ViewBinding<T extends PromoFragment> implements Unbinder {
    protected T target;

    /**
     * The retry button has no field on the fragment; it is kept here only so unbind can remove its
     * listener.
     */
    private View tryAgainButtonView;

    public PromoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mNoPromotionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.no_promotions_layout, "field 'mNoPromotionsLinearLayout'", LinearLayout.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.balances_LinearLayout, "field 'mLinearLayout'", LinearLayout.class);
        // The lookup throws if the layout lacks a try_again_button, naming
        // onRetryPromotionsClicked in the message.
        view = Utils.findRequiredView(source, R.id.try_again_button, "method 'onRetryPromotionsClicked'");
        tryAgainButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryPromotionsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so calling it again fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mListView = null;
            target.mLoadingProgressBar = null;
            target.mNoPromotionsLinearLayout = null;
            target.mLinearLayout = null;

        tryAgainButtonView.setOnClickListener(null);
        tryAgainButtonView = null;

        this.target = null;
    }
}
