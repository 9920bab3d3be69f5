/*
 * Extends the product screen so a single page covers several product categories, taken from a
 * ProductBundle passed in the intent. The bundle is read before super.onCreate, so productMode is
 * already set when the parent's onCreate runs. Products from every category are merged and sorted
 * by display order, and the latest purchase across the categories is kept. Loan products are
 * matched against the bundle's category set, and the emergency loans join the candidates when the
 * feature flag is on and a subscriber score is known.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreResponse;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PurchaseHistoryResponse;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.PurchaseHistoryItem;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.ui.activity.home.ProductBundle;
import com.milalor.tigostore.util.LoanProductHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowMultipleProductsActivity extends ShowProductsActivity {

	/**
	 * Read from the intent in onCreate; every override below depends on it being set.
	 */
	private ProductBundle productBundle;

	public static Intent createIntent(Context context, ProductBundle productMode) {
		Intent intent = new Intent(context, ShowMultipleProductsActivity.class);
		intent.putExtra("EXTRA_PRODUCT_MODE", productMode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		productBundle = (ProductBundle) getIntent().getExtras().getSerializable("EXTRA_PRODUCT_MODE");
		if (productBundle != null) {
			// If the extra is absent, productMode keeps whatever value it inherits.
			productMode = productBundle.getMode();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getModeTitle() {
		return getString(R.string.multi_category_name);
	}

	@Override
	@Subscribe
	public void onProductDataResponse(ProductsDataResponse response) {
		super.onProductDataResponse(response);
	}

	@Override
	@Subscribe
	public void onBalancesResponse(BalancesResponse response) {
		super.onBalancesResponse(response);
	}

	@Override
	@Subscribe
	public void onPurchaseHistoryResponse(PurchaseHistoryResponse response) {
		super.onPurchaseHistoryResponse(response);
	}

	@Override
	@Subscribe
	public void onLoanProductsArrayResponse(LoanProductsArrayResponse response) {
		super.onLoanProductsArrayResponse(response);
	}

	@Override
	@Subscribe
	public void onSubscriberScoreResponse(SubscriberScoreResponse response) {
		super.onSubscriberScoreResponse(response);
	}

	@Override
	protected List<ProductItem> extractProducts(ProductsData productsData) {
		List<ProductItem> newProductsList = new ArrayList<>();
		// For example, a bundle with categories A and B adds A's products and then B's, and the
		// sort then reorders them all by display order, which can interleave the two categories.
		HomeProductType[] categoryArray = productBundle.getProductTypes();
		for (HomeProductType category : categoryArray) {
			List<ProductItem> productsByCategory = extractProductsForMode(productsData, category);
			newProductsList.addAll(productsByCategory);
		}
		// Sort products on display order
		Collections.sort(newProductsList, new Comparator<ProductItem>() {

			@Override
			public int compare(ProductItem lhs, ProductItem rhs) {
				// Collections.sort is stable, so items with equal display order keep their
				// category order.
				return lhs.getDisplayOrder().compareTo(rhs.getDisplayOrder());
			}
		});
		return newProductsList;
	}

	@Override
	protected PurchaseHistoryItem extractLastPurchase(PurchaseHistoryResponse response) {
		PurchaseHistoryItem returnItem = null;
		HomeProductType[] categoryArray = productBundle.getProductTypes();

		for (HomeProductType category : categoryArray) {
			PurchaseHistoryItem tempItem = extractLastPurchaseForMode(category, response);
			// Keeps the item with the latest purchase date. Because after is strict, a tie goes to
			// the earlier category.
			if (returnItem == null || tempItem.getPurchaseDateTime().after(returnItem.getPurchaseDateTime())) {
				returnItem = tempItem;
			}
		}
		return returnItem;
	}

	@Override
	protected String getModeKey() {
		return "MultiProductsActivity";
	}

	@Override
	protected boolean isMatchingCategory(LoanProduct loanProduct) {
		// The category is upper-cased before the lookup, so the bundle always receives an
		// upper-case name, whatever case the product uses.
		String category = loanProduct.getCategory().toUpperCase();
		return productBundle.containsCategory(category);
	}

	@Override
	protected LoanProduct resolveLoanProduct() {
		LoanProduct matchingLoanProduct;
		// Emergency products are added as candidates only when the flag is on and a score exists.
		// Otherwise only the main loan array is searched, and subscriberScore is passed on as it
		// is.
		if (FeatureFlags.EMERGENCY_LOANS_ENABLED && subscriberScore != null) {
			ArrayList<LoanProduct> allLoanProducts = new ArrayList<>();
			// In the combined list, the main loan products come before the emergency ones.
			allLoanProducts.addAll(loanProductsArray.getLoanProductsArray());
			allLoanProducts.addAll(loanProductsArray.getEmergencyProductArray());
			matchingLoanProduct = LoanProductHelper.findMatchingLoanProduct(allLoanProducts, subscriberScore,
			        productBundle);
		} else {
			matchingLoanProduct = LoanProductHelper.findMatchingLoanProduct(loanProductsArray.getLoanProductsArray(),
			        subscriberScore, productBundle);
		}

		return matchingLoanProduct;
	}
}
