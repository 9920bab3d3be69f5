/*
 * Binds ConfigFavoriteNumberActivity's contact list, its title, the last-configured section and
 * the progress bar from the given root view into the activity's fields. A lookup fails with a
 * message naming the field if its id is missing or has another type. unbind nulls those fields and
 * then the target.
 */
package com.milalor.tigostore.ui.activity.favoritenumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class ConfigFavoriteNumberActivity_ViewBinding<T extends ConfigFavoriteNumberActivity> implements Unbinder {
  protected T target;

  public ConfigFavoriteNumberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContactsListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'mContactsListView'", RecyclerView.class);
    target.mContactsListTitle = Utils.findRequiredViewAsType(source, R.id.contact_list_title, "field 'mContactsListTitle'", TextView.class);
    target.mLastConfiguredLayout = Utils.findRequiredViewAsType(source, R.id.last_configured_layout, "field 'mLastConfiguredLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.contacts_progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactsListView = null;
    target.mContactsListTitle = null;
    target.mLastConfiguredLayout = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
