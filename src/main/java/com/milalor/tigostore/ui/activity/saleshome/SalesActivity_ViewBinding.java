package com.milalor.tigostore.ui.activity.saleshome;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.view.SlidingTabLayout;

public class SalesActivity_ViewBinding<T extends SalesActivity> implements Unbinder {
  protected T target;

  private View balanceAmountView;

  public SalesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewPager = b_2.b(source, R.id.home_ViewPager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = b_2.a(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mToolbar = b_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = b_2.a(source, R.id.balance_amount, "field 'mBalanceAmountTextView' and method 'onBalanceClicked'");
    target.mBalanceAmountTextView = b_2.c(view, R.id.balance_amount, "field 'mBalanceAmountTextView'", TextView.class);
    // The same view backs both the field and the click handler. It is kept so unbind can detach
    // the listener.
    balanceAmountView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clickedView) {
        target.onBalanceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.mToolbar = null;
    target.mBalanceAmountTextView = null;

    // Removing the listener drops the click handler's reference to the activity.
    balanceAmountView.setOnClickListener(null);
    balanceAmountView = null;

    this.target = null;
  }
}
