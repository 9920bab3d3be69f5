/*
 * Connects SalesActivity's view fields to views in the source hierarchy and sends taps on the
 * balance label to onBalanceClicked through a debouncing listener. The constructor does all the
 * binding. unbind clears the fields, removes the listener and may be called only once.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.view.SlidingTabLayout;

public class SalesActivity_ViewBinding<T extends SalesActivity> implements Unbinder {
  protected T target;

  private View balanceAmountView;

  public SalesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_ViewPager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findOptionalViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.balance_amount, "field 'mBalanceAmountTextView' and method 'onBalanceClicked'");
    target.mBalanceAmountTextView = Utils.castView(view, R.id.balance_amount, "field 'mBalanceAmountTextView'", TextView.class);
    // The view is kept so that unbind can remove its click listener.
    balanceAmountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBalanceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.mToolbar = null;
    target.mBalanceAmountTextView = null;

    balanceAmountView.setOnClickListener(null);
    balanceAmountView = null;

    this.target = null;
  }
}
