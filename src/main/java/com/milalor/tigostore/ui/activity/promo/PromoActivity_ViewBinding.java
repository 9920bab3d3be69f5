/*
 * Connects PromoActivity's bound fields and click handlers to views in a layout. The constructor
 * looks up the toolbar, title and balance views by id and stores them in the target's fields. It
 * then gives the title and balance views debouncing listeners that call onTitleClicked and
 * onBalanceClicked. unbind reverses all of this and may run only once.
 */
package com.milalor.tigostore.ui.activity.promo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class PromoActivity_ViewBinding<T extends PromoActivity> implements Unbinder {
    protected T target;

    /**
     * The title and balance views are kept here so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View pageTitleView;

    private View balanceAmountView;

    public PromoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when a view is missing or has another type; the description
        // string names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.page_title, "field 'mPageTitle' and method 'onTitleClicked'");
        target.mPageTitle = Utils.castView(view, R.id.page_title, "field 'mPageTitle'", TextView.class);
        pageTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.balance_amount, "field 'mBalanceTextView' and method 'onBalanceClicked'");
        target.mBalanceTextView = Utils.castView(view, R.id.balance_amount, "field 'mBalanceTextView'", TextView.class);
        balanceAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBalanceClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call fails here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mToolbar = null;
            target.mPageTitle = null;
            target.mBalanceTextView = null;

        pageTitleView.setOnClickListener(null);
        pageTitleView = null;
        balanceAmountView.setOnClickListener(null);
        balanceAmountView = null;

        this.target = null;
    }
}
