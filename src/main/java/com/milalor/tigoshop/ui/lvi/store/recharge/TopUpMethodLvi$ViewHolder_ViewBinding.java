/*
 * Wires a TopUpMethodLvi.ViewHolder's five view fields to views looked up by id in an inflated
 * row, and clears them again in unbind. ButterKnife's required lookups fail in this constructor
 * when an id is missing or its view has another type, not at first use.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class TopUpMethodLvi$ViewHolder_ViewBinding implements Unbinder {
  private TopUpMethodLvi.ViewHolder target;

  public TopUpMethodLvi$ViewHolder_ViewBinding(TopUpMethodLvi.ViewHolder target, View source) {
    this.target = target;

    target.topUpMethodLayout = Utils.findRequiredViewAsType(source, R.id.top_up_method_layout, "field 'topUpMethodLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.top_up_method_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.top_up_method_image, "field 'image'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.top_up_method_icon, "field 'icon'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.top_up_method_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    TopUpMethodLvi.ViewHolder target = this.target;
    // Nulling target before the fields are cleared makes any second unbind stop here with an
    // exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topUpMethodLayout = null;
    target.name = null;
    target.image = null;
    target.icon = null;
    target.divider = null;
  }
}
