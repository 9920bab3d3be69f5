/*
 * Connects CardPaymentConfirmationActivity to its layout by filling the confirmation view field
 * and routing clicks on the toolbar back icon, through a debouncing listener, to
 * onToolBarBackPressed. unbind clears the field and the listener so the activity is no longer
 * referenced, and a second unbind throws IllegalStateException.
 */
package com.milalor.tigoshop.ui.payment.confirmation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigo.payment.ui.confirmation.PaymentConfirmationView;
import com.milalor.tigoshop.gt.R;

public class CardPaymentConfirmationActivity_ViewBinding implements Unbinder {
  private CardPaymentConfirmationActivity target;

  private View backIconView;

  public CardPaymentConfirmationActivity_ViewBinding(final CardPaymentConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    target.paymentConfirmationView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_view, "field 'paymentConfirmationView'", PaymentConfirmationView.class);
    view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    CardPaymentConfirmationActivity target = this.target;
    // target doubles as the bound flag, so null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentConfirmationView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
