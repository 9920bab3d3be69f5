/*
 * Lists promotions the subscriber can buy. On resume, the fragment registers on the bus and
 * requests product data and promotions, plus subscriptions in Paraguay and Guatemala. Each reply
 * handler stores its data and calls rebuildListItems. That method keeps each promotion whose first
 * product matches a known ProductItem, marks subscribed rows, and switches between the list and
 * the empty state. It may also open a pending promotion. expandPromotions splits promotions so
 * each row carries one product. Tapping an unsubscribed row starts a purchase, or opens the
 * promotion page for an INVITE.
 */
package com.milalor.tigostore.ui.activity.promo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.PromotionProduct;
import com.milalor.juvomobilecore.ui.list.SectionListAdapter;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PromotionsListFetch;
import com.milalor.tigostore.dao.events.PromotionsListRefresh;
import com.milalor.tigostore.dao.events.PromotionsListResponse;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.Promotion;
import com.milalor.tigostore.model.PromotionsList;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.ui.list.PromotionListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoFragment extends Fragment {

    /**
     * The adapter holds this same list object, so rebuildListItems clears and refills it in place
     * and only needs to notify the adapter.
     */
    private ArrayList<PromotionListItem> mListItems = new ArrayList<>();
    private ArrayList<Promotion> mPromotions = new ArrayList<>();
    /**
     * Empty until a subscription reply arrives, so isSubscribed and trackImpressions treat every
     * product as unsubscribed before then.
     */
    private List<SubscriptionItem> mSubscriptions = Collections.emptyList();
    /**
     * Keyed by product id and empty until products arrive, so no promotion finds a product item
     * and the list stays empty until then.
     */
    private Map<String, ProductItem> mProductsById = Collections.emptyMap();
    private SectionListAdapter<PromotionListItem> mAdapter;

    /**
     * Both flags are reset on every resume and set by their reply handlers; only the Colombia
     * branch of rebuildListItems waits for both.
     */
    private boolean mPromotionsLoaded;
    private boolean mProductsLoaded;

    @BindView(android.R.id.list)
    ListView mListView;
    @BindView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @BindView(R.id.no_promotions_layout)
    LinearLayout mNoPromotionsLinearLayout;
    @BindView(R.id.balances_LinearLayout)
    LinearLayout mLinearLayout;

    private Unbinder unbinder;

    public static PromoFragment newInstance() {
        return new PromoFragment();
    }

    /**
     * The promotion is stored under the "promotion" argument key.
     */
    public static PromoFragment newInstance(Promotion promotion) {
        final PromoFragment fragment = new PromoFragment();
        final Bundle args = new Bundle();
        args.putParcelable("promotion", promotion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_promo, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a new instance, mPromotions is still the empty field value here, so the first rows
        // come from the bus replies.
        mPromotions = expandPromotions();

        mAdapter = new SectionListAdapter<>(getActivity(), mListItems);

        rebuildListItems();
        mListView.setAdapter(mAdapter);
        trackImpressions(mPromotions);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mListItems directly, and subscribed rows ignore taps.
                final PromotionListItem listItem = mListItems.get(position);
                if (listItem.isSubscribed()) {
                    return;
                }

                final Promotion promotion = listItem.getPromotion();
                // getFirstProduct returns null for anything other than a PRODUCT promotion with
                // products, which sends INVITE promotions to the promotion page instead.
                final PromotionProduct product = getFirstProduct(promotion);
                if (product != null) {
                    AnalyticsTracker.trackEvent(PromoFragment.this.getActivity(), promotion.getCampaignId(), promotion.getId(), "PromoListItemClick");
                    startPurchase(product);
                } else if (promotion.getType().equalsIgnoreCase("INVITE")) {
                    ProductNavigator.openPromotion(getActivity(), promotion);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        // The flags are cleared before the fetches are posted, so only replies from this resume
        // can complete the Colombia check.
        mProductsLoaded = false;
        mPromotionsLoaded = false;
        EventBus.getInstance().post(new ProductsDataFetch());
        EventBus.getInstance().post(new PromotionsListFetch());

        if (FeatureFlags.subscriberScoreEnabled) EventBus.getInstance().post(new SubscriberScoreFetch());

        // Subscriptions are requested only for these two countries; elsewhere mSubscriptions keeps
        // its last value, which starts empty.
        if (Country.isCurrent(Country.PARAGUAY, Country.GUATEMALA)) EventBus.getInstance().post(new SubscriptionListFetch());

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView, nulling the bound view fields and
        // removing the retry listener.
        unbinder.unbind();
    }

    @OnClick(R.id.try_again_button)
    public void onRetryPromotionsClicked() {
        // Hides the empty state and shows the spinner; onPromotionsListSuccess hides the spinner
        // again when the refreshed list arrives.
        mNoPromotionsLinearLayout.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        EventBus.getInstance().post(new PromotionsListRefresh());
    }

    @Subscribe
    public void onSubscriptionListSuccess(final SubscriptionListResponse response) {
        if (response.success()) {
            // The new subscription list replaces the old one before rebuilding, so each row's
            // subscribed flag reflects it.
            mSubscriptions = response.payload().getSubscriptionArray();
            rebuildListItems();
        } else {
            Logger.debug("JUVO_BUS", "PromoFragment.onSubscriptionListFail:" + response.resultCode());
        }
    }

    @Subscribe
    public void onPromotionsListSuccess(final PromotionsListResponse response) {
        PromotionsList promotionsList;

        if (response.success()) {
            promotionsList = response.payload();
            // The raw list is stored first because expandPromotions reads mPromotions as its
            // input; reversing the order would expand the previous list.
            mPromotions = promotionsList.getPromotionArray();

            // An empty list shows the empty state without rebuilding, so mPromotionsLoaded stays
            // false and Colombia never builds rows from it.
            if (!mPromotions.isEmpty()) {
                mPromotions = expandPromotions();
                mPromotionsLoaded = true;
                rebuildListItems();
                trackImpressions(mPromotions);
            } else {
                mNoPromotionsLinearLayout.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
            }

        } else {
            mNoPromotionsLinearLayout.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }
        // The spinner is hidden on success, on an empty list and on failure alike.
        mLoadingProgressBar.setVisibility(View.GONE);
    }


    @Subscribe
    public void onProductsDataResponse(final ProductsDataResponse response) {
        if (response.success()) {
            ProductsData productsData = response.payload();
            // The arrays are merged in order, and a duplicate id keeps the later entry. An id
            // present in both the data and promo arrays ends up mapped to the promo array's item.
            HashMap<String, ProductItem> productsById = new HashMap<>();

            for (final ProductItem productItem : productsData.getDataProductArray()) {
                productsById.put(productItem.getProductId(), productItem);
            }

            for (final ProductItem productItem : productsData.getComboProductArray()) {
                productsById.put(productItem.getProductId(), productItem);
            }

            for (final ProductItem productItem : productsData.getSmsProductArray()) {
                productsById.put(productItem.getProductId(), productItem);
            }

            for (final ProductItem productItem : productsData.getVoiceProductArray()) {
                productsById.put(productItem.getProductId(), productItem);
            }

            for (final ProductItem productItem : productsData.getPromoProductArray()) {
                productsById.put(productItem.getProductId(), productItem);
            }

            mProductsById = productsById;

            // Promotions that arrived first are listed once their products are known.
            mProductsLoaded = true;
            rebuildListItems();

        } else {
            Logger.debug("JUVO_BUS", "SalesBannerFragment.onProductsDataFail" + response.resultCode());
        }
    }

    private void rebuildListItems() {
        // In Colombia the list is only built once both products and promotions have loaded
        if (Country.isCurrent(Country.COLOMBIA)) {

            if (!(mProductsLoaded && mPromotionsLoaded)) {
                return;
            }
        }

        // Promotions whose first product has no known ProductItem are dropped, so INVITE
        // promotions never become rows.
        mListItems.clear();
        for (final Promotion promotion : mPromotions) {

            final ProductItem productItem = findProductItemForPromotion(promotion);
            if (productItem != null) {
                mListItems.add(new PromotionListItem(promotion, productItem, isSubscribed(productItem)));
            }
        }

        if (mListItems.isEmpty()) {
            mNoPromotionsLinearLayout.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            mNoPromotionsLinearLayout.setVisibility(View.GONE);

            // A pending promotion is considered only when at least one row exists.
            openPendingPromotion();
        }

        mAdapter.notifyDataSetChanged();
    }

    private boolean isSubscribed(final ProductItem productItem) {
        // A null or empty subscription list means not subscribed; otherwise product ids must match
        // exactly.
        if (mSubscriptions == null || mSubscriptions.size() == 0) {
            return false;
        } else {
            for (final SubscriptionItem subscriptionItem : mSubscriptions) {
                if (subscriptionItem.getProductId().equals(productItem.getProductId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * PRODUCT promotions with products and all INVITE promotions are kept as they are. Any other
     * promotion is split into one PRODUCT promotion per product, which takes its icon,
     * descriptions, display name and title from that product. For example, such a promotion with 3
     * products becomes 3 entries that share its id and campaign id. A PRODUCT promotion with an
     * empty or missing product list yields nothing.
     */
    private ArrayList<Promotion> expandPromotions() {
        ArrayList<Promotion> promotions = new ArrayList<>();
        for (Promotion promo : mPromotions) {
            if ((promo.getType().equalsIgnoreCase("PRODUCT") && promo.getProducts() != null && promo.getProducts().size() > 0) || promo.getType().equalsIgnoreCase("INVITE")) {
                promotions.add(promo);
            } else if (promo.getProducts() != null) {
                for (PromotionProduct prod : promo.getProducts()) {
                    ArrayList<PromotionProduct> prodList = new ArrayList<PromotionProduct>();
                    prodList.add(prod);
                    promotions.add(new Promotion(promo.getBigImage(), promo.getButtonText(), promo.getFullText(), promo.getGroup(), promo.getHeadlineText(), prod.getIcon(), promo.getId(), promo.getCampaignId(), prod.getLongDescription(), prod.getDisplayName(), prodList, prod.getShortDescription(), prod.getTitle(), "PRODUCT", promo.getWeight()));
                }
            }
        }
        return promotions;
    }

    private void trackImpressions(ArrayList<Promotion> promotions) {
        for (Promotion promo : promotions) {
            boolean isSubscribed = false;
            // An impression is sent only when none of the promotion's products matches a
            // subscription. Here the comparison ignores case, while isSubscribed uses exact
            // equality. An invitation without a product list counts as not subscribed.
            for (PromotionProduct prod : promo.getProducts() == null ? Collections.<PromotionProduct>emptyList() : promo.getProducts()) {
                for (SubscriptionItem item : mSubscriptions) {
                    if (prod.getProductId().equalsIgnoreCase(item.getProductId())) {
                        isSubscribed = true;
                        break;
                    }
                }
                if (isSubscribed) {
                    break;
                }
            }

            // One impression is sent per remaining promotion, so a split promotion with 3 products
            // sends 3 impressions with the same id.
            if (!isSubscribed)
                AnalyticsTracker.trackEvent(PromoFragment.this.getActivity(), promo.getCampaignId(), promo.getId(), "PromoListItemImpression", "1");
        }
    }

    /**
     * Builds a copy of the product whose classification argument is the localized label. The copy
     * is opened together with its matching ProductItem, which is null when the id is unknown.
     */
    private void startPurchase(final PromotionProduct promotionProduct) {
        // From localized strings in resources.
        final String subscriptionClassificationLabel = getString(R.string.promo_classification);

        final PromotionProduct invite = new PromotionProduct(
                promotionProduct.getId(),
                promotionProduct.getName(),
                promotionProduct.getDisplayName(),
                promotionProduct.getTitle(),
                promotionProduct.getIcon(),
                promotionProduct.getShortDescription(),
                promotionProduct.getLongDescription(),
                promotionProduct.getProductId(),
                promotionProduct.getPrice(),
                promotionProduct.getRecurringPrice(),
                subscriptionClassificationLabel,
                promotionProduct.getDurationTime());

        final ProductItem productItem = findProductItem(promotionProduct);

        ProductNavigator.openProduct(getActivity(), invite, productItem);
    }

    private PromotionProduct getFirstProduct(final Promotion promotion) {
        // Returns null for a null promotion, any type other than PRODUCT, or a missing or empty
        // product list; otherwise only the first product counts.
        if (promotion == null || !promotion.getType().equalsIgnoreCase("PRODUCT") || promotion.getProducts() == null || promotion.getProducts().isEmpty()) {
            return null;
        }

        return promotion.getProducts().get(0);
    }

    private ProductItem findProductItem(final PromotionProduct promotionProduct) {
        // A null product, which comes from getFirstProduct, and an id missing from the map both
        // yield null.
        if (promotionProduct == null || !mProductsById.containsKey(promotionProduct.getProductId())) {
            return null;
        }

        return mProductsById.get(promotionProduct.getProductId());
    }

    private ProductItem findProductItemForPromotion(final Promotion promotion) {
        // Chaining the two lookups means a promotion gets a product item only through its first
        // product.
        return findProductItem(getFirstProduct(promotion));
    }

    private void openPendingPromotion() {
        final String promoId = CacheManager.getPendingPromotionId();

        if (TextUtils.isEmpty(promoId)) {
            return;
        }

        // The id is cleared before searching, so a pending promotion is tried once even when
        // nothing matches.
        CacheManager.clearPendingPromotionId();

        for (final Promotion promotion : mPromotions) {
            // Split entries share the original id, so entries are tried in order. Entries without
            // a product item are skipped, a subscribed match stops silently, and the first other
            // match starts a purchase. For example, if id X splits into 3 entries and only the
            // second has a known product, the second is purchased.
            if (promotion.getId().equals(promoId)) {

                final ProductItem productItem = findProductItemForPromotion(promotion);
                if (productItem != null) {
                    if (isSubscribed(productItem)) {
                        return;
                    }
                } else {
                    continue;
                }

                final PromotionProduct promotionProduct = getFirstProduct(promotion);
                if (promotionProduct != null) {
                    startPurchase(promotionProduct);
                    return;
                }
            }
        }
    }
}
