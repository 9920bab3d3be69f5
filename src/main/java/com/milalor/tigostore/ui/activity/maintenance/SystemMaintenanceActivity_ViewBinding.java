/*
 * Binds SystemMaintenanceActivity's toolbar and routes clicks on restart_Button to restartClicked.
 * The button has no field of its own, so only the private restartButton reference is kept, for
 * unbind.
 */
package com.milalor.tigostore.ui.activity.maintenance;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class SystemMaintenanceActivity_ViewBinding<T extends SystemMaintenanceActivity> implements Unbinder {
  protected T target;

  private View restartButton;

  public SystemMaintenanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.restart_Button, "method 'restartClicked'");
    restartButton = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first
    // one, so a quick double tap runs restartClicked, and its splash launch, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.restartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    restartButton.setOnClickListener(null);
    restartButton = null;

    this.target = null;
  }
}
