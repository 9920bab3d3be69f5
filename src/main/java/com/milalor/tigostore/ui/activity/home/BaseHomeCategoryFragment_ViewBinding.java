/*
 * Binds BaseHomeCategoryFragment's image and title views from the inflated layout and routes
 * clicks on the image to onClickCategoryImage. unbind reverses each step and may run only once.
 */
package com.milalor.tigostore.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class BaseHomeCategoryFragment_ViewBinding<T extends BaseHomeCategoryFragment> implements Unbinder {
  protected T target;

  private View homeImageView;

  public BaseHomeCategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message names both the
    // field and the method that rely on this view.
    view = Utils.findRequiredView(source, R.id.home_category_image_view, "field 'mHomeImage' and method 'onClickCategoryImage'");
    target.mHomeImage = Utils.castView(view, R.id.home_category_image_view, "field 'mHomeImage'", ImageView.class);
    // Kept here so unbind can detach the listener after the fragment's own field has been nulled.
    homeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCategoryImage();
      }
    });
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_category_title_text, "field 'mHomeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHomeImage = null;
    target.mHomeTitle = null;

    homeImageView.setOnClickListener(null);
    homeImageView = null;

    this.target = null;
  }
}
