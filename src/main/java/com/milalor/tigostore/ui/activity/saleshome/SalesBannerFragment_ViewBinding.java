/*
 * Wires the banner fragment's views into its fields from a given root view, and later clears them.
 * The constructor looks up each view by resource id and assigns it directly to the fragment's
 * fields, so the fragment's layout must contain every id used here. Call unbind at most once;
 * after it, the fragment's view fields are null again.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class SalesBannerFragment_ViewBinding<T extends SalesBannerFragment> implements Unbinder {
	/**
	 * This is the fragment whose fields get filled. Unbind sets it to null, which is how a second
	 * unbind is detected.
	 */
	protected T target;

	public SalesBannerFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws an exception naming the field if the id is missing or the view is not
		// of the given class, so any layout change needs a matching edit here.
		target.mPromoTitle = Utils.findRequiredViewAsType(source, R.id.new_title, "field 'mPromoTitle'", TextView.class);
		target.mPromoBanner = Utils.findRequiredViewAsType(source, R.id.promo_banner, "field 'mPromoBanner'",
		        LinearLayout.class);
		target.promoProductName = Utils.findRequiredViewAsType(source, R.id.promo_product_name,
		        "field 'promoProductName'", TextView.class);
		target.promoProductDescription = Utils
		        .findRequiredViewAsType(source, R.id.promo_product_description, "field 'promoProductDescription'",
		                TextView.class);
		target.promoProductIcon = Utils.findRequiredViewAsType(source, R.id.promo_product_icon,
		        "field 'promoProductIcon'", ImageView.class);
		target.mPackagesLayout = Utils.findRequiredViewAsType(source, R.id.packages_layout, "field 'mPackagesLayout'",
		        RelativeLayout.class);
		target.packagesTextView = Utils.findRequiredViewAsType(source, R.id.packages_textView,
		        "field 'packagesTextView'", TextView.class);
		target.requestButtonText = Utils.findRequiredViewAsType(source, R.id.request, "field 'requestButtonText'",
		        TextView.class);
		// The separator is bound as a plain View, so no type check is made for it.
		target.bannerHorizontalSeparator = Utils.findRequiredView(source, R.id.banner_horizontal_separator,
		        "field 'bannerHorizontalSeparator'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call finds target null and throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mPromoTitle = null;
		target.mPromoBanner = null;
		target.promoProductName = null;
		target.promoProductDescription = null;
		target.promoProductIcon = null;
		target.mPackagesLayout = null;
		target.packagesTextView = null;
		target.requestButtonText = null;
		target.bannerHorizontalSeparator = null;

		this.target = null;
	}
}
