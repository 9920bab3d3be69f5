/*
 * Connects DataEyeBundleOfferActivity's four annotated fields to its view tree for ButterKnife,
 * looking each one up as a required view of the declared type. No click handlers are bound here,
 * so unbind only clears the fields and the target. A second unbind throws because the target is
 * already null.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class DataEyeBundleOfferActivity_ViewBinding<T extends DataEyeBundleOfferActivity> implements Unbinder {
  protected T target;

  public DataEyeBundleOfferActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.balance_amount, "field 'mBalanceTextView'", TextView.class);
    target.mAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.bundle_offer_apps_recyclerView, "field 'mAppsRecyclerView'", RecyclerView.class);
    target.mOfferMaxSelectable = Utils.findRequiredViewAsType(source, R.id.offer_max_selectable, "field 'mOfferMaxSelectable'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBalanceTextView = null;
    target.mAppsRecyclerView = null;
    target.mOfferMaxSelectable = null;

    this.target = null;
  }
}
