/*
 * Binds the loan list activity's views to its fields and connects the try again button to
 * onTryAgainClicked; unbind undoes both. Each required lookup throws an exception naming the field
 * if the layout lacks the id or the view has the wrong type. Only one unbind is allowed, because a
 * second call finds target already null and throws.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class LoanProductsListActivity_ViewBinding<T extends LoanProductsListActivity> implements Unbinder {

	protected T target;

	/**
	 * Kept only so unbind can remove the click listener set on it.
	 */
	private View tryAgainView;

	public LoanProductsListActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar,
		        "field 'mLoadingProgressBar'", ProgressBar.class);
		target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.balance_amount,
		        "field 'mBalanceTextView'", TextView.class);
		target.mproductsLayout = Utils.findRequiredViewAsType(source, R.id.loan_products_recyclerView,
		        "field 'mproductsLayout'", RecyclerView.class);
		target.mNoProductsLayout = Utils.findRequiredViewAsType(source, R.id.no_products_layout,
		        "field 'mNoProductsLayout'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.try_again_button, "method 'onTryAgainClicked'");
		tryAgainView = view;
		// The debouncing listener drops taps that arrive close behind an earlier one, so a quick
		// burst of taps posts a single refresh.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTryAgainClicked();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.mLoadingProgressBar = null;
		target.mBalanceTextView = null;
		target.mproductsLayout = null;
		target.mNoProductsLayout = null;

		// Removing the listener drops the button's reference to the activity, which the anonymous
		// listener holds.
		this.tryAgainView.setOnClickListener(null);
		this.tryAgainView = null;
		this.target = null;
	}
}
