/*
 * Connects each view field of DataEyeOffersActivity to the view with the matching id under source,
 * and clears those fields again on unbind. The constructor does every lookup at once. unbind
 * reverses them and can run only once, since it drops its reference to the activity.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class DataEyeOffersActivity_ViewBinding<T extends DataEyeOffersActivity> implements Unbinder {
  protected T target;

  public DataEyeOffersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed: findRequiredViewAsType fails with the quoted field
    // description if the id is missing or the view has a different class. The ten fields filled
    // here are the same ten nulled in unbind.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.balance_amount, "field 'mBalanceTextView'", TextView.class);
    target.offersRecyclerView = Utils.findRequiredViewAsType(source, R.id.offers_recyclerView, "field 'offersRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoAvailableOffersLayout = Utils.findRequiredViewAsType(source, R.id.no_available_offers_layout, "field 'mNoAvailableOffersLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", RelativeLayout.class);
    target.mErrorHeaderTextView = Utils.findRequiredViewAsType(source, R.id.error_header, "field 'mErrorHeaderTextView'", TextView.class);
    target.mErrorDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.error_description, "field 'mErrorDescriptionTextView'", TextView.class);
    target.mErrorActionTextView = Utils.findRequiredViewAsType(source, R.id.error_action_text, "field 'mErrorActionTextView'", TextView.class);
    target.mErrorWarningIcon = Utils.findRequiredViewAsType(source, R.id.error_warning_icon, "field 'mErrorWarningIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBalanceTextView = null;
    target.offersRecyclerView = null;
    target.mProgressBar = null;
    target.mNoAvailableOffersLayout = null;
    target.mErrorLayout = null;
    target.mErrorHeaderTextView = null;
    target.mErrorDescriptionTextView = null;
    target.mErrorActionTextView = null;
    target.mErrorWarningIcon = null;

    // Dropping target last releases the activity and arms the check above for any repeat call.
    this.target = null;
  }
}
