/*
 * Shows one type of loan product together with the user's main balance, driven by request and
 * response events on a shared bus. The intent extras choose the product type and, optionally, a
 * product to open straight away. onStart registers with the bus and onResume posts the balance and
 * product fetches. Their responses arrive in the two subscriber methods: the product response
 * picks one array by type, refills the list shared with the adapter, switches between the list and
 * an empty state, and may then open the preselected product. onStop unregisters, so responses are
 * only delivered between onStart and onStop.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayRefresh;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayResponse;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ProductNavigator;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LoanProductsListActivity extends AppCompatActivity {
	private static final String TAG = LoanProductsListActivity.class.getSimpleName();
	@BindView(R.id.toolbar) Toolbar			   mToolbar;
	@BindView(R.id.loading_progressBar) ProgressBar		   mLoadingProgressBar;
	@BindView(R.id.balance_amount) TextView			   mBalanceTextView;
	@BindView(R.id.loan_products_recyclerView) RecyclerView		   mproductsLayout;
	@BindView(R.id.no_products_layout) LinearLayout		   mNoProductsLayout;
	private LoanProductsAdapter    adapter;

	/**
	 * Starts at zero, so the label shows a zero amount until the first successful balance
	 * response.
	 */
	private BigDecimal			   balance			  = BigDecimal.ZERO;
	/**
	 * Stays null until a successful product response. openPreselectedProduct reads it only after
	 * refreshProductList has found it non-empty.
	 */
	protected ArrayList<LoanProduct> loanProducts		  = null;

	/**
	 * Chooses which array of the product response is shown: 2 and 3 pick the balance and emergency
	 * arrays, and any other value picks the main loan list.
	 */
	private int productsType;
	/**
	 * Cleared once the product is opened, so later refreshes do not open it again.
	 */
	private String preselectedProductId;

	/**
	 * The adapter holds this same list instance, which is cleared and refilled in place rather
	 * than replaced, so notifyDataSetChanged is enough for the adapter to see new items.
	 */
	private ArrayList<LoanProductItem> items = new ArrayList<>();

	public static Intent createIntent(Context context, int productType, String preselectedId) {
		Intent intent = new Intent(context, LoanProductsListActivity.class);
		intent.putExtra("loanProductsType", productType);
		// A null or empty id is left out of the intent, so onCreate finds no preselection.
		if (!TextUtils.isEmpty(preselectedId)) {
			intent.putExtra("loanProductId", preselectedId);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_products_list);

		ButterKnife.bind(this);

		// Falls back to type 1 when the extra is absent; the response switch sends 1 to its
		// default branch, the main loan list.
		if (getIntent().getExtras().containsKey("loanProductsType")) {
			productsType = getIntent().getExtras().getInt("loanProductsType");
		} else {
			productsType = 1;
		}

		if (getIntent().getExtras().containsKey("loanProductId")) {
			preselectedProductId = getIntent().getExtras().getString("loanProductId");
		}

		RecyclerView loanProductsRecyclerView = (RecyclerView) findViewById(R.id.loan_products_recyclerView);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayout.VERTICAL);
		loanProductsRecyclerView.setLayoutManager(llm);

		adapter = new LoanProductsAdapter(items);
		loanProductsRecyclerView.setAdapter(adapter);

		mToolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getInstance().register(this);
		AnalyticsTracker.trackScreen(this, "LoanProductsList");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSession.getInstance().setInForeground(true);
		// Both fetches are posted on every resume, so coming back to the screen reloads the
		// balance and the products.
		EventBus.getInstance().post(new BalancesFetch());
		EventBus.getInstance().post(new LoanProductsArrayFetch());
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppSession.getInstance().setInForeground(false);
		CacheManager.clear();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getInstance().unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Also run when the menu is created, so the label shows the current balance, or the zero
		// default if no balance response has arrived yet.
		updateBalanceLabel();
		return super.onCreateOptionsMenu(menu);
	}

	@Subscribe
	public void onBalancesResponse(BalancesResponse response) {
		if (response.success()) {
			Balances balances = response.payload();

			// Only the first entry of the core balance array is shown.
			balance = balances.getCoreBalanceArray().get(0).getBalanceAmount();

			updateBalanceLabel();
		} else {
			Logger.debug("JUVO_BUS", "ShowProductsActivity.onBalancesFail");
		}
	}

	@Subscribe
	public void onLoanProductsArrayResponse(LoanProductsArrayResponse response) {
		if (response.success()) {
			// For example, productsType 3 shows the emergency array, while 1 or any unlisted value
			// such as 7 falls through to the main loan array.
			switch (productsType) {
				case 2:
					loanProducts = response.payload().getBalanceProductArray();
					break;
				case 3:
					loanProducts = response.payload().getEmergencyProductArray();
					break;
				default:
					loanProducts = response.payload().getLoanProductsArray();
					break;
			}
			refreshProductList();
		} else {
			Logger.debug("JUVO_BUS", "ShowProductsActivity.onLoanProductsArrayFail" + ":" + response.resultCode());
			// A failed response shows the same empty state as an empty product list.
			mNoProductsLayout.setVisibility(View.VISIBLE);
			mproductsLayout.setVisibility(View.GONE);
		}
		// The spinner is hidden in both branches, which ends the loading state that
		// onTryAgainClicked starts.
		mLoadingProgressBar.setVisibility(View.GONE);
	}

	private void updateBalanceLabel() {
		String formattedBalance = CurrencyFormatter.format(balance);
		StringBuilder builder = new StringBuilder();

		builder.append(getResources().getString(R.string.mi_saldo));
		builder.append(" ");
		builder.append(formattedBalance);

		// the view may not be bound yet
		if (mBalanceTextView != null) {
			mBalanceTextView.setText(builder.toString());
		}
	}

	private void refreshProductList() {
		items.clear();

		// A null list and an empty list both lead to the empty state.
		if ((loanProducts != null) && (!loanProducts.isEmpty())) {
			for (LoanProduct loanProduct : loanProducts) {
				items.add(LoanProductItem.fromLoanProduct(this, loanProduct));
			}
			mNoProductsLayout.setVisibility(View.GONE);
			mproductsLayout.setVisibility(View.VISIBLE);

			// Runs only when products exist, and before the adapter is notified, so navigation
			// starts from inside the response handler.
			openPreselectedProduct();
		} else {
			mproductsLayout.setVisibility(View.GONE);
			mNoProductsLayout.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	private void openPreselectedProduct() {
		if (!TextUtils.isEmpty(preselectedProductId)) {
			// Products are matched by exact id; if two products share an id, only the first one is
			// opened.
			for (LoanProduct product : loanProducts) {
				if (product.getProductId().equals(preselectedProductId)) {
					AnalyticsTracker.trackEvent(this, "LoanProducts", "ItemSelected", preselectedProductId);
					ProductNavigator.openLoanProduct(this, product, false);
					preselectedProductId = null;
					break;
				}
			}
		}
	}

	@OnClick(R.id.try_again_button)
	public void onTryAgainClicked() {
		// Swaps the empty state for the spinner, which stays until the next product response hides
		// it. A refresh event is posted here, not the fetch event used in onResume.
		mNoProductsLayout.setVisibility(View.GONE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);

		EventBus.getInstance().post(new LoanProductsArrayRefresh());
	}
}
