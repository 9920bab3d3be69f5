/*
 * Binds the credit-card top-up holder's five fields, including the amount grid, phone input and
 * continue button, to views found by id, and nulls them in unbind. A missing or wrongly typed view
 * makes the constructor throw.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class TopUpWithCreditCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private TopUpWithCreditCardLvi.ViewHolder target;

  public TopUpWithCreditCardLvi$ViewHolder_ViewBinding(TopUpWithCreditCardLvi.ViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_up_amount_list, "field 'mRecyclerView'", RecyclerView.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.top_up_phone_number_input, "field 'phoneNumberEditText'", EditText.class);
    target.phoneNumberClear = Utils.findRequiredView(source, R.id.top_up_phone_number_clear, "field 'phoneNumberClear'");
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.top_up_continue, "field 'continueButton'", TextView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    TopUpWithCreditCardLvi.ViewHolder target = this.target;
    // Clearing target first turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.phoneNumberEditText = null;
    target.phoneNumberClear = null;
    target.continueButton = null;
    target.errorText = null;
  }
}
