/*
 * Connects BalanceFragment's annotated fields and refresh handler to the fragment's view tree for
 * ButterKnife. The balance list is found under the platform id android.R.id.list, and the other
 * views under app ids. The refresh button gets a debouncing listener that calls refreshClicked.
 * unbind clears the fields and the listener and throws if called a second time.
 */
package com.milalor.tigostore.ui.activity.balance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class BalanceFragment_ViewBinding<T extends BalanceFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View refreshButton;

  public BalanceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCoreBalanceView = Utils.findRequiredViewAsType(source, R.id.core_balance_field, "field 'mCoreBalanceView'", TextView.class);
    // Looks the list up under the platform list id, not an app id, so the layout must use
    // android:id/list for it.
    target.mBalancesListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mBalancesListView'", ListView.class);
    target.mBalanceRefreshLayout = Utils.findRequiredViewAsType(source, R.id.balance_refresh_layout, "field 'mBalanceRefreshLayout'", LinearLayout.class);
    target.mBalanceTopupLayout = Utils.findRequiredViewAsType(source, R.id.balance_topup_layout, "field 'mBalanceTopupLayout'", LinearLayout.class);
    refreshButton = Utils.findRequiredView(source, R.id.balance_refresh_ImageButton, "method 'refreshClicked'");
    refreshButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind because the target reference is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoreBalanceView = null;
    target.mBalancesListView = null;
    target.mBalanceRefreshLayout = null;
    target.mBalanceTopupLayout = null;

    refreshButton.setOnClickListener(null);
    refreshButton = null;

    this.target = null;
  }
}
