/*
 * Connects SubscriptionActivity's annotated fields and click handler to the view tree for
 * ButterKnife. The constructor looks up each required view in the source view and stores it in the
 * activity. It also attaches a debouncing click listener that calls onDeactivateClicked. unbind
 * undoes both steps and can run only once.
 */
package com.milalor.tigostore.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class SubscriptionActivity_ViewBinding<T extends SubscriptionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener it was given.
   */
  private View deactivateButton;

  public SubscriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSubscriptionName = Utils.findRequiredViewAsType(source, R.id.subscription_name, "field 'mSubscriptionName'", TextView.class);
    target.mSubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.subscription_description_text, "field 'mSubscriptionDescription'", TextView.class);
    target.mSubscriptionPrice = Utils.findRequiredViewAsType(source, R.id.subscription_price_text, "field 'mSubscriptionPrice'", TextView.class);
    target.mSubscriptionDurationTitle = Utils.findRequiredViewAsType(source, R.id.subscription_duration_title, "field 'mSubscriptionDurationTitle'", TextView.class);
    target.mSubscriptionDuration = Utils.findRequiredViewAsType(source, R.id.subscription_duration_text, "field 'mSubscriptionDuration'", TextView.class);
    target.mSubscriptionNextCollection = Utils.findRequiredViewAsType(source, R.id.subscription_next_collection_text, "field 'mSubscriptionNextCollection'", TextView.class);
    // The description string is used in the error ButterKnife raises when the required view is
    // missing from the layout.
    deactivateButton = Utils.findRequiredView(source, R.id.subscription_deactivate_button, "method 'onDeactivateClicked'");
    // DebouncingOnClickListener drops further clicks posted before the current one is handled, so
    // a rapid double tap opens only one deactivation dialog.
    deactivateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeactivateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubscriptionName = null;
    target.mSubscriptionDescription = null;
    target.mSubscriptionPrice = null;
    target.mSubscriptionDurationTitle = null;
    target.mSubscriptionDuration = null;
    target.mSubscriptionNextCollection = null;

    // Removing the listener drops its reference to the activity held by the button.
    deactivateButton.setOnClickListener(null);
    deactivateButton = null;

    this.target = null;
  }
}
