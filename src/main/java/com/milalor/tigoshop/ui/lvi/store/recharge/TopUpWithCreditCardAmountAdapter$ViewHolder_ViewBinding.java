/*
 * Binds the amount cell holder's background and amountNumber fields to views found by id, and
 * nulls them in unbind. A missing or wrongly typed view makes the constructor throw.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class TopUpWithCreditCardAmountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopUpWithCreditCardAmountAdapter.ViewHolder target;

  public TopUpWithCreditCardAmountAdapter$ViewHolder_ViewBinding(TopUpWithCreditCardAmountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.top_up_amount_background, "field 'background'", LinearLayout.class);
    target.amountNumber = Utils.findRequiredViewAsType(source, R.id.top_up_amount_number, "field 'amountNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    TopUpWithCreditCardAmountAdapter.ViewHolder target = this.target;
    // Because target is nulled first, a repeated unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.amountNumber = null;
  }
}
