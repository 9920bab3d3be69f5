/*
 * Binds the product screen's toolbar, purchase layout, icon, title and balance views to the
 * activity, where the title and balance also act as buttons. Each of those two views is looked up
 * once as a plain view, cast to TextView for its field, and kept so unbind can detach its click
 * listener. Unbind nulls every field and throws if called a second time.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class ShowProductsActivity_ViewBinding<T extends ShowProductsActivity> implements Unbinder {

	protected T target;

	/**
	 * These two views are held only so unbind can remove their listeners.
	 */
	private View pageTitleView;
	private View balanceView;

	public ShowProductsActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mProductPurchaseLayout = Utils
		        .findRequiredViewAsType(source, R.id.product_purchase_layout, "field 'mProductPurchaseLayout'",
		                LinearLayout.class);
		target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'categoryIcon'", ImageView.class);
		// The description names both the field and the method, so an error about a missing id
		// points at both uses.
		View pageTitle = Utils.findRequiredView(source, R.id.page_title,
		        "field 'mPageTitle' and method 'onTitleClicked'");
		// castView throws an exception naming the field if the view found is not a TextView.
		target.mPageTitle = Utils.castView(pageTitle, R.id.page_title, "field 'mPageTitle'", TextView.class);
		pageTitleView = pageTitle;
		// Title taps reach onTitleClicked through a debouncing listener, which drops taps that
		// follow too closely on an earlier one.
		pageTitle.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTitleClicked();
			}
		});
		View balance = Utils.findRequiredView(source, R.id.balance_amount,
		        "field 'mBalanceTextView' and method 'onBalanceClicked'");
		target.mBalanceTextView = Utils.castView(balance, R.id.balance_amount, "field 'mBalanceTextView'",
		        TextView.class);
		balanceView = balance;
		// Balance taps reach onBalanceClicked in the same debounced way.
		balance.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBalanceClicked();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.mProductPurchaseLayout = null;
		target.categoryIcon = null;
		target.mPageTitle = null;
		target.mBalanceTextView = null;

		// Detaching both listeners removes the views' references back to the activity, which the
		// anonymous listeners hold.
		this.pageTitleView.setOnClickListener(null);
		this.pageTitleView = null;
		this.balanceView.setOnClickListener(null);
		this.balanceView = null;
		this.target = null;
	}
}
