/*
 * Shows one subscription passed in the launching intent, with an optional product item, and lets
 * the user deactivate it. onCreate reads both extras and fills the name, description, price and
 * renewal views once; which price layout appears depends on the current country and on the
 * product's prices. Each onResume registers on the event bus and posts a products fetch, and
 * onProductsDataResponse then matches the product's upsell references against the fetched lists
 * and shows the hits. onPause unregisters, so responses are only handled between a resume and the
 * next pause. Deactivation goes through a dialog whose onCancelled callback opens the balance
 * screen and closes this one.
 */
package com.milalor.tigostore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.RelatedProduct;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.ui.activity.balance.BalanceDialogs;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends AppCompatActivity {

    @BindView(R.id.subscription_name) TextView mSubscriptionName;
    @BindView(R.id.subscription_description_text) TextView mSubscriptionDescription;
    @BindView(R.id.subscription_price_text) TextView mSubscriptionPrice;
    @BindView(R.id.subscription_duration_title) TextView mSubscriptionDurationTitle;
    @BindView(R.id.subscription_duration_text) TextView mSubscriptionDuration;
    @BindView(R.id.subscription_next_collection_text) TextView mSubscriptionNextCollection;

    /**
     * Set once in onCreate. productItem stays null when the intent carried no product extra, and
     * the binding and upsell code check for that before using it.
     */
    private SubscriptionItem subscriptionItem;
    private ProductItem productItem;

    /**
     * Builds the intent onCreate expects. The subscription extra is always set, but the product
     * extra only when non-null, so onCreate can tell the two cases apart with hasExtra.
     */
    public static Intent createIntent(Context context, SubscriptionItem subscriptionItem,
            ProductItem productItem) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra("extra_subscription_item", subscriptionItem);
        if (productItem != null) {
            intent.putExtra("extra_product_item", productItem);
        }
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_detail);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Relies on getExtras() being non-null; an intent from createIntent always carries the
        // subscription extra.
        subscriptionItem = getIntent().getExtras().getParcelable("extra_subscription_item");
        productItem = null;

        if (getIntent().hasExtra("extra_product_item")) {
            productItem = getIntent().getExtras().getParcelable("extra_product_item");
        }

        // Runs only once per creation; data fetched later only adds the upsell section and never
        // rebinds these views.
        bindSubscription(subscriptionItem, productItem);
    }

    @Override protected void onStart() {

        super.onStart();
        AnalyticsTracker.trackScreen(this, "SubscriptionDetails");
    }

    /**
     * Registering before posting the fetch ensures this activity is a subscriber when the
     * ProductsDataResponse arrives. The fetch is posted again on every resume.
     */
    @Override protected void onResume() {

        super.onResume();
        AppSession.getInstance().setInForeground(true);
        EventBus.getInstance().register(this);
        EventBus.getInstance().post(new ProductsDataFetch());
    }

    /**
     * Mirrors onResume step for step; once unregistered, product responses are not delivered here
     * until the next resume.
     */
    @Override protected void onPause() {

        super.onPause();
        AppSession.getInstance().setInForeground(false);
        CacheManager.clear();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Reached through the debouncing listener set up by the view binding, using the items stored
     * in onCreate.
     */
    @OnClick(R.id.subscription_deactivate_button) public void onDeactivateClicked() {

        startDeactivation(subscriptionItem, productItem);
    }

    /**
     * The home item is the close icon set on the toolbar in onCreate. It finishes the screen and
     * reports the event as consumed; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Only successful responses are used; a failed fetch leaves the upsell section as it was.
     */
    @Subscribe public void onProductsDataResponse(ProductsDataResponse response) {

        if (response.success()) {
            showUpsellProducts(response.payload());
        }
    }

    /**
     * The raw price text set first is overwritten in every branch below, so what finally shows
     * always comes from one of the country or product branches.
     */
    private void bindSubscription(SubscriptionItem subscriptionItem, ProductItem productItem) {

        mSubscriptionName.setText(subscriptionItem.getName());
        mSubscriptionDescription.setText(subscriptionItem.getDescription());
        mSubscriptionPrice.setText(subscriptionItem.getPrice());

        // Guatemala and Colombia show the subscription's own price and renewal details
        if (Country.isCurrent(Country.GUATEMALA, Country.COLOMBIA)) {
            // A null price or one at or below zero counts as free. compareTo ignores scale, so "0"
            // and "0.00" both take this branch, while "15.50" is formatted as currency and shown
            // with its renewal period.
            if (subscriptionItem.getPrice() == null || new BigDecimal(subscriptionItem.getPrice()).compareTo(new BigDecimal("0")) <= 0) {
                mSubscriptionPrice.setText(getString(R.string.activate_no_cost));
                hideDurationViews();
            } else {
                mSubscriptionPrice.setText(CurrencyFormatter.format(new BigDecimal(subscriptionItem.getPrice())));
                mSubscriptionDuration.setText(subscriptionItem.getRenewalPeriod());
                // Without a renewal date only the next-collection line is hidden; the duration
                // title and period stay visible.
                if (subscriptionItem.getNextRenewalDate() != null) {
                    mSubscriptionNextCollection.setText(subscriptionItem.getSubscriptionNextCollectionText());
                } else {
                    mSubscriptionNextCollection.setVisibility(View.GONE);
                }
            }
        } else {
            // In other countries a positive recurring price gives two lines, such as "<activation>
            // for activation," and "<recurring price> per day". A missing product item or no
            // recurring price shows no cost.
            if (productItem != null) {
                // The recurring price must be non-null and strictly positive. The activation part
                // is compared with 0.00 the same way, so a zero activation price with a recurring
                // price of 1.50 gives the no-cost text, a comma and line break, then the formatted
                // 1.50 with the per-day text.
                if (productItem.getRecurringPrice() != null && productItem.getRecurringPrice().compareTo(new BigDecimal("0")) > 0) {
                    String recurringPriceText =
                            CurrencyFormatter.format(productItem.getRecurringPrice()) + " " + getString(R.string.per_day);
                    String priceText = (productItem.getPrice().compareTo(new BigDecimal("0.00")) <= 0) ? getString(R.string.activate_no_cost) :
                            CurrencyFormatter.format(productItem.getPrice()) + " " + getString(R.string.for_activation);
                    mSubscriptionPrice.setText(priceText + ",\n" + recurringPriceText);
                    // The duration text is the fixed 24-hour string whatever the product's own
                    // values are.
                    mSubscriptionDuration.setText(getString(R.string.recurring_every_24_hours));
                } else {
                    mSubscriptionPrice.setText(getString(R.string.activate_no_cost));
                    hideDurationViews();
                }
            } else {
                mSubscriptionPrice.setText(getString(R.string.activate_no_cost));
                hideDurationViews();
            }
        }

        // The resources section is filled only when the feature flag is on and the product has at
        // least one resource.
        if (FeatureFlags.productResourcesEnabled && productItem != null && productItem.getResources() != null && !productItem.getResources().isEmpty()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_resources_linearLayout);
            ProductNavigator.showProductResources(this, productItem, linearLayout);
        }
    }

    /**
     * Hides the duration title, period and next-collection line together; does nothing if the
     * duration view is not bound.
     */
    private void hideDurationViews() {

        if (mSubscriptionDuration != null) {
            mSubscriptionDuration.setVisibility(View.GONE);
            mSubscriptionNextCollection.setVisibility(View.GONE);
            mSubscriptionDurationTitle.setVisibility(View.GONE);
        }
    }

    /**
     * When the dialog reports cancellation, the balance screen is started and this activity
     * finished, so going back does not return here.
     */
    private void startDeactivation(SubscriptionItem item, ProductItem productItem) {

        ProductNavigator
                .showDeactivationDialog(this, item, productItem, new BalanceDialogs.CancelCallback() {
                    @Override public void onCancelled() {

                        Intent intent = SalesActivity.createBalanceIntent(SubscriptionActivity.this);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Requires the feature flag, a product item and a non-empty upsell list. The header stays
     * hidden unless at least one referenced product is found in the fetched data.
     */
    private void showUpsellProducts(ProductsData data) {

        if (FeatureFlags.upsellProductsEnabled
            && productItem != null
            && productItem.getUpsellOptionalProducts() != null
            && !productItem.getUpsellOptionalProducts().isEmpty()) {
            List<ProductItem> upsellProducts = findUpsellProducts(data, productItem.getUpsellOptionalProducts());
            if (upsellProducts != null && !upsellProducts.isEmpty()) {
                TextView productUpsellHeader = (TextView) findViewById(R.id.product_upsell_header);
                productUpsellHeader.setVisibility(View.VISIBLE);
                LinearLayout upsellProductsLayout = (LinearLayout) findViewById(R.id.upsell_optional_products_layout);
                ProductNavigator.showProductList(this, upsellProducts, upsellProductsLayout, false, false);
            }
        }
    }

    /**
     * For each related product, searches the data, voice, SMS and combo lists in that order and
     * stops at the first hit, so an id present in several lists is taken from the earliest. The
     * result follows the order of the references, drops unmatched ones, and a reference listed
     * twice is added twice.
     */
    private List<ProductItem> findUpsellProducts(ProductsData data, List<RelatedProduct> relatedProducts) {

        List<ProductItem> upsell = new ArrayList<>();
        for (RelatedProduct relatedProduct : relatedProducts) {
            boolean isRelated = addMatchingProduct(upsell, data.getDataProductArray(), relatedProduct);
            if (!isRelated) {
                isRelated = addMatchingProduct(upsell, data.getVoiceProductArray(), relatedProduct);
            }
            if (!isRelated) {
                isRelated = addMatchingProduct(upsell, data.getSmsProductArray(), relatedProduct);
            }
            if (!isRelated) {
                addMatchingProduct(upsell, data.getComboProductArray(), relatedProduct);
            }
        }
        return upsell;
    }

    /**
     * Linear scan that adds only the first candidate whose product id equals the reference's id
     * and reports whether anything was added, which lets the caller skip the remaining lists.
     */
    private boolean addMatchingProduct(List<ProductItem> selected, List<ProductItem> candidates, RelatedProduct relatedProduct) {

        for (ProductItem item : candidates) {
            if (relatedProduct.getProductId().equals(item.getProductId())) {
                selected.add(item);
                return true;
            }
        }
        return false;
    }
}
