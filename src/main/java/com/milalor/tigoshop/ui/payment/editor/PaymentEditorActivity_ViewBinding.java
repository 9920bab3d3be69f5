/*
 * Binds PaymentEditorActivity's toolbar title and list fields to their views, and sends clicks on
 * the toolbar back icon to onToolBarBackPressed through a debouncing listener. unbind nulls both
 * fields, removes the back icon listener and releases the activity. Calling it again throws
 * IllegalStateException because the target is already null.
 */
package com.milalor.tigoshop.ui.payment.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class PaymentEditorActivity_ViewBinding implements Unbinder {
  private PaymentEditorActivity target;

  private View backIconView;

  public PaymentEditorActivity_ViewBinding(final PaymentEditorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.payment_editor_toolbar, "field 'mToolbarTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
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
    PaymentEditorActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mListView = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
