/*
 * Wires FavoritePlanActivity to its layout: five required views are looked up by id and assigned
 * to the activity's fields. The cancel and add buttons get click listeners that call cancelPlan
 * and addFavoriteNumber. A missing view fails the lookup with a message naming the field or
 * method. unbind reverses all of it and may run only once, since target is nulled at the end.
 */
package com.milalor.tigostore.ui.activity.favoritenumber;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class FavoritePlanActivity_ViewBinding<T extends FavoritePlanActivity> implements Unbinder {
  protected T target;

  private View cancelPlanView;

  private View addFavoriteNumberView;

  public FavoritePlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mFavoritePlanLayout = Utils.findRequiredViewAsType(source, R.id.favorite_plan_layout, "field 'mFavoritePlanLayout'", ScrollView.class);
    target.mAddFavoriteNumberLayout = Utils.findRequiredViewAsType(source, R.id.add_favorite_number_layout, "field 'mAddFavoriteNumberLayout'", RelativeLayout.class);
    target.mFavoriteNumbersLinearLayout = Utils.findRequiredViewAsType(source, R.id.favorite_numbers_linearLayout, "field 'mFavoriteNumbersLinearLayout'", LinearLayout.class);
    // The divider is bound as a plain View, so no type check is made.
    target.addFavoriteNumberDivider = Utils.findRequiredView(source, R.id.add_favorite_number_divider, "field 'addFavoriteNumberDivider'");
    view = Utils.findRequiredView(source, R.id.cancel_plan_button, "method 'cancelPlan'");
    // The button views are kept so unbind can detach their listeners.
    cancelPlanView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // cannot open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_favorite_number_button, "method 'addFavoriteNumber'");
    addFavoriteNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFavoriteNumber();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingProgressBar = null;
    target.mFavoritePlanLayout = null;
    target.mAddFavoriteNumberLayout = null;
    target.mFavoriteNumbersLinearLayout = null;
    target.addFavoriteNumberDivider = null;

    // Listeners are cleared before the view references are dropped, so the buttons no longer reach
    // the activity.
    cancelPlanView.setOnClickListener(null);
    cancelPlanView = null;
    addFavoriteNumberView.setOnClickListener(null);
    addFavoriteNumberView = null;

    this.target = null;
  }
}
