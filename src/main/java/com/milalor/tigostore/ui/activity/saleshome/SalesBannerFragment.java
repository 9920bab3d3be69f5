/*
 * Chooses a single promotional banner for the sales home screen, or shows the packages area when
 * there is nothing to promote. In onResume the fragment registers on the event bus and posts fetch
 * requests, and the set of requests depends on the current country. Each response handler stores
 * its payload in a field and usually calls updateBanner again. updateBanner waits for a successful
 * balances response, then asks the find methods in a fixed priority order and shows the first
 * banner they return. Impressions and clicks go to the analytics tracker, and a click opens a
 * product, a loan product, a promotion or the data offers screen.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.LoanBalanceProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanBalanceProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreResponse;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.LoanProductsArray;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.PromotionProduct;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.LoanProductHelper;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.util.ViewAnimator;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PromotionsListFetch;
import com.milalor.tigostore.dao.events.PromotionsListResponse;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.Promotion;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;
import com.milalor.tigostore.view.banner.PromoBanner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Bus responses can arrive in any order. Every field below starts empty or null, and updateBanner
 * rebuilds the banner from whatever has arrived so far.
 */
public class SalesBannerFragment extends Fragment {

    // =================================================================================================================
    // ButterKnife bindings
    // =================================================================================================================

    // Banner
    @BindView(R.id.promo_banner) LinearLayout mPromoBanner;
    /**
     * Optional heading above the product name; updateBanner hides it when the chosen banner has no
     * title.
     */
    @BindView(R.id.new_title) TextView mPromoTitle;
    @BindView(R.id.promo_product_icon) ImageView promoProductIcon;
    @BindView(R.id.promo_product_name) TextView promoProductName;
    @BindView(R.id.promo_product_description) TextView promoProductDescription;
    /**
     * Call-to-action label; updateBanner falls back to the generic "more" string when the banner
     * gives no button text.
     */
    @BindView(R.id.request) TextView requestButtonText;
    @BindView(R.id.banner_horizontal_separator) View bannerHorizontalSeparator;

    // Packages
    @BindView(R.id.packages_layout) RelativeLayout mPackagesLayout;
    /**
     * Hidden in Paraguay whenever the packages area is shown instead of a banner.
     */
    @BindView(R.id.packages_textView) TextView packagesTextView;
	
    // =================================================================================================================
    // Fields
    // =================================================================================================================

    private Unbinder unbinder;
    /**
     * Campaign id of the last impression sent by recordImpression, so one campaign is not tracked
     * again on every rebuild; it is cleared in onResume so each resume can record it once more.
     */
    private String lastCampaignId;
    /**
     * Keys are lower-cased product ids, so hasSubscription compares ids without regard to case.
     * The map stays empty outside Paraguay, where no subscription list is requested.
     */
    private Map<String, SubscriptionItem> subscriptionItems = Collections.emptyMap();
    /**
     * Promotions in server order. Each find method scans them from the start and takes the first
     * match of its type.
     */
    private List<Promotion> promotions = Collections.emptyList();
    /**
     * Keys are product ids exactly as the server sends them, with no case folding, unlike
     * subscriptionItems.
     */
    private Map<String, ProductItem> productItems = Collections.emptyMap();
    // LoanProduct used for low-balance opportunities
    private LoanProduct loanProduct = null;
    // The last balance amount retrieved from the balances response
    private BigDecimal balance = null;
    // The user's subscriber score
    private SubscriberScore subscriberScore = null;
    // List of all lending products for a country, only used to store the results before the subscriberScore is received
    private ArrayList<LoanProduct> loanProducts = null;
    /**
     * Set on the first successful balances response; updateBanner does nothing until then.
     */
    private boolean balancesLoaded = false;

    // =================================================================================================================
    // Life cycle methods
    // =================================================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the container adds it itself.
        View view = inflater.inflate(R.layout.fragment_sales_banner, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The fields survive view recreation, so a new view can be filled at once from data already
     * received. On the first creation this call returns early because no balance has arrived yet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be touched. Bus events arriving in this
        // state would reach updateBanner only if the fragment were still registered.
        unbinder.unbind();
    }

    /**
     * The subscription in onResume and onPause limits bus callbacks to the time the fragment is
     * resumed. Every resume asks again for fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing this lets the first banner shown after a resume record its impression again.
        lastCampaignId = null;

        EventBus.getInstance().register(this);
        EventBus.getInstance().post(new BalancesFetch());
        EventBus.getInstance().post(new PromotionsListFetch());
        EventBus.getInstance().post(new ProductsDataFetch());
        // In these countries the loan choice depends on the subscriber score. The score and the
        // loan product list are fetched in parallel, and the two handlers combine them in
        // whichever order they arrive.
        if (Country.isCurrent(Country.GUATEMALA, Country.COLOMBIA, Country.PARAGUAY, Country.HONDURAS, Country.BOLIVIA)) {
            EventBus.getInstance().post(new SubscriberScoreFetch());
            EventBus.getInstance().post(new LoanProductsArrayFetch());
        }
        if (Country.isCurrent(Country.ELSALVADOR)) {
            // El Salvador picks a balance loan product without a score.
            EventBus.getInstance().post(new LoanBalanceProductsArrayFetch());
        }
        if (Country.isCurrent(Country.PARAGUAY)) {
            // Only Paraguay fetches subscriptions, so only there are already-subscribed products
            // skipped.
            EventBus.getInstance().post(new SubscriptionListFetch());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    // =================================================================================================================
    // Events
    // =================================================================================================================

    @Subscribe
    public void onSubscriptionListResponse(SubscriptionListResponse resp) {
        // A success replaces the whole map, so subscriptions removed on the server disappear. A
        // failure keeps the previous map.
        if (resp.success()) {
            List<SubscriptionItem> list = resp.payload().getSubscriptionArray();
            subscriptionItems = new HashMap<>();
            for (SubscriptionItem item : list) {
                // Ids are lower-cased to match the lookup in hasSubscription. If two items share
                // an id in different letter case, the later one wins.
                subscriptionItems.put(item.getProductId().toLowerCase(), item);
            }
            updateBanner();
        } else {
            Logger.debug("STORE_BUS", "SalesBannerFragment.onSubscriptionListFail() called:" + resp.resultCode());
        }
    }

    /**
     * On failure the old promotions list is kept and the banner is not rebuilt.
     */
    @Subscribe
    public void onPromotionsResponse(PromotionsListResponse resp) {
        if (resp.success()) {
            promotions = resp.payload().getPromotionArray();
            updateBanner();
        } else {
            AnalyticsTracker.trackPromotionsFailure(getActivity());
            Logger.debug("STORE_BUS", "SalesBannerFragment.onPromotionsFail() called:" + resp.resultCode());
        }
    }

    @Subscribe
    public void onLoanBalanceProductsArrayResponse(LoanBalanceProductsArrayResponse resp) {
        // On failure loanProduct keeps its earlier value, but the banner is still rebuilt below.
        if (resp.success()) {
            final ArrayList<LoanProduct> products = resp.payload().getBalanceProductArray();
            // A missing array clears any earlier selection, so the low-balance banner disappears.
            if (products == null) {
                loanProduct = null;
            } else if (Country.isCurrent(Country.ELSALVADOR)) {
                // The El Salvador branch passes no score.
                loanProduct = LoanProductHelper.selectLoanProduct(products, null);
            } else if (Country.isCurrent(Country.COLOMBIA, Country.HONDURAS, Country.BOLIVIA) && subscriberScore != null) {
                loanProduct = LoanProductHelper.selectLoanProductForScore(products, subscriberScore, null);
            } else {
                // Lending shouldn't be displayed
                loanProduct = null;
            }
        } else {
            AnalyticsTracker.trackLoanProductsFailure(getActivity());
            Logger.debug("STORE_BUS", "SalesBannerFragment.onLoanBalanceProductsArrayResponse() called:" + resp.resultCode());
        }
        updateBanner();
    }

    /**
     * A success either selects a product at once, when the score is known, or stores the list for
     * onSubscriberScoreResponse.
     */
    @Subscribe
    public void onLoanProductsResponse(LoanProductsArrayResponse resp) {
        if (resp.success()) {
            final LoanProductsArray prods = resp.payload();
            if (subscriberScore != null) {
                loanProduct = LoanProductHelper.selectLoanProductForScore(prods.getBalanceProductArray(), subscriberScore, null);
            } else {
                // loanProducts is only a holding area. It is not cleared after use, so a later
                // score response selects again from this list.
                loanProducts = prods.getBalanceProductArray();
            }
            updateBanner();
        } else {
            AnalyticsTracker.trackLoanProductsFailure(getActivity());
            Logger.debug("STORE_BUS", "SalesBannerFragment.onLoanProductsArrayFail:" + resp.resultCode());
        }
    }

    /**
     * Completes the deferred loan selection when the products arrived first. The banner is not
     * rebuilt here, so the new loanProduct shows on the next updateBanner triggered by another
     * response.
     */
    @Subscribe
    public void onSubscriberScoreResponse(SubscriberScoreResponse resp) {
        if (resp.success()) {
            subscriberScore = resp.payload();
            if (loanProducts != null) {
                loanProduct = LoanProductHelper.selectLoanProductForScore(loanProducts, subscriberScore, null);
            }
        } else {
            Logger.debug("STORE_BUS", "SalesBannerFragment.onSubscriberScoreResponse:" + resp.resultCode());
        }
    }

    @Subscribe
    public void onProductsDataResponse(ProductsDataResponse resp) {
        if (resp.success()) {
            // All five product categories are merged into one map keyed by product id. The arrays
            // are read in the order data, combo, SMS, voice, promo, so an id repeated across
            // categories keeps the item from the later array. For example, a promo entry replaces
            // a data entry with the same id.
            ProductsData productsData = resp.payload();
            HashMap<String, ProductItem> productList = new HashMap<String, ProductItem>();
            for (ProductItem item: productsData.getDataProductArray()) {
                productList.put(item.getProductId(), item);
            }
            for (ProductItem item: productsData.getComboProductArray()) {
                productList.put(item.getProductId(), item);
            }
            for (ProductItem item: productsData.getSmsProductArray()) {
                productList.put(item.getProductId(), item);
            }
            for (ProductItem item: productsData.getVoiceProductArray()) {
                productList.put(item.getProductId(), item);
            }
            for (ProductItem item: productsData.getPromoProductArray()) {
                productList.put(item.getProductId(), item);
            }
            // The map is replaced only after it is fully built, so find methods never see it half
            // filled.
            productItems = productList;
            updateBanner();
        } else {
            Logger.debug("STORE_BUS", "SalesBannerFragment.onProductsDataFail" + resp.resultCode());
        }
    }

    @Subscribe
    public void onBalancesResponse(BalancesResponse resp) {
        if (resp.success()) {
            // The flag is set before the payload is read, so updateBanner stops waiting once any
            // successful balances response has arrived.
            balancesLoaded = true;
            Balances balances = resp.payload();
            // Only the first core balance entry is used as the balance that findLowBalanceBanner
            // compares with its threshold.
            BalanceWalletItem item = balances.getCoreBalanceArray().get(0);
            balance = item.getBalanceAmount();
            updateBanner();
        } else {
            Logger.debug("STORE_BUS", "SalesBannerFragment.onBalancesResponse" + resp.resultCode());
        }
    }

    // =================================================================================================================
    // Banner
    // =================================================================================================================

    /**
     * Returns true if the user has a subscription for the specified productId, false otherwise
     */
    private boolean hasSubscription(String productId) {
        // The id is lower-cased to match the keys stored by onSubscriptionListResponse.
        return subscriptionItems.containsKey(productId.toLowerCase());
    }

    /**
     * Rebuilds the banner from the current fields. It is public and is called after each data
     * response and when the view is created.
     */
    public void updateBanner() {
        // Returns until the first successful balances response, so the low-balance check is never
        // skipped just because the balance has not arrived yet.
        if (!balancesLoaded && balance == null) {
            return;
        }

        // Priority order: free product, low-balance loan, app pass, paid product, family, invite.
        // Each step runs only when the ones before it found nothing, and it stops at the first
        // non-null banner.
        PromoBanner pb = findFreeProductBanner();
        if (pb == null) {
            pb = findLowBalanceBanner();
        }
        if (pb == null) {
            pb = findAppPassBanner();
        }
        if (pb == null) {
            pb = findProductBanner();
        }
        if (pb == null) {
            pb = findFamilyBanner();
        }

        if (pb == null) {
            pb = findInviteBanner();
        }

        // No banner to show
        if (pb == null) {
            // With no banner, the packages area is shown in its place.
            setBannerVisible(false);
        } else {

            final String title = pb.getTitle();
            if (TextUtils.isEmpty(title)) {
                mPromoTitle.setVisibility(View.GONE);
            } else {
                mPromoTitle.setText(title);
                // PromoBanner colours are resource ids and are resolved here; the title colour is
                // set only when the title is visible.
                mPromoTitle.setTextColor(getResources().getColor(pb.getTitleColor()));
                mPromoTitle.setVisibility(View.VISIBLE);
            }

            promoProductName.setTextColor(getResources().getColor(pb.getNameColor()));
            promoProductName.setText(pb.getName());

            promoProductDescription.setTextColor(getResources().getColor(pb.getDescriptionColor()));
            promoProductDescription.setText(pb.getDescription());

            // An empty button text falls back to the localized "more" label.
            requestButtonText.setText(TextUtils.isEmpty(pb.getButtonText()) ? getString(R.string.more) : pb.getButtonText());

            bindBanner(pb);

            mPromoBanner.setOnClickListener(pb.getClickListener());
            mPromoBanner.setBackgroundColor(getResources().getColor(pb.getBackgroundColor()));
            // Only the app-pass banner in this class turns on the separator.
            bannerHorizontalSeparator.setVisibility(pb.isSeparatorVisible() ? View.VISIBLE : View.GONE);

            // The side padding is fixed, while the top and bottom padding come from the banner's
            // own dimension resource.
            mPromoBanner.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.home_banner_side_padding),
                    getResources().getDimensionPixelSize(pb.getVerticalPadding()),
                    getResources().getDimensionPixelSize(R.dimen.home_banner_side_padding),
                    getResources().getDimensionPixelSize(pb.getVerticalPadding()));

            setBannerVisible(true);
        }
    }

    /**
     * Network icons take priority over resource icons. If the banner has neither, the generic
     * promo icon is used.
     */
    private void bindBanner(PromoBanner banner) {
        int defaultRes = R.drawable.ic_promo_icon;
        if (!TextUtils.isEmpty(banner.getIconUrl())) {
            // load the icon from the network
            Picasso.with(getActivity()).load(banner.getIconUrl())
                    .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_promo_icon))
                    .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.ic_promo_icon))
                    .into(promoProductIcon);
        } else {
            // load the icon from the resource id
            int drawable = banner.getIconRes() == 0 ? defaultRes : banner.getIconRes();
            // Cancelling first keeps a slower network load started for an earlier banner from
            // replacing this resource icon when it finishes later.
            Picasso.with(getActivity()).cancelRequest(promoProductIcon);
            Picasso.with(getActivity()).load(drawable).into(promoProductIcon);
        }
    }

    /**
     * Paid product promotion: the first PRODUCT promotion product the user is not subscribed to,
     * has a product item loaded, and passes canShow. Products missing from productItems give a
     * null banner and are skipped, and the search moves on to the next product.
     */
    private PromoBanner findProductBanner() {
        for (final Promotion promotion : promotions) {
            if (promotion.getType().equalsIgnoreCase("PRODUCT")) {
                for (PromotionProduct product : promotion.getProducts()) {
                    if (!hasSubscription(product.getProductId())) {
                        // The banner text comes from the promotion, not from the product.
                        PromoBanner banner = createPromotionBanner(promotion, product);
                        if (banner != null && banner.canShow(getActivity())) {
                            // The impression is recorded only for the banner actually returned.
                            recordImpression(promotion, product);
                            return banner;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Family promotions: the first product in a family is offered when the user lacks it.
     * Otherwise the list is walked backwards and the banner is overwritten at each unsubscribed
     * product, so it ends on the lowest-index unsubscribed product. For ids [A,B,C] with
     * subscriptions to A and C, the banner is built for B.
     */
    private PromoBanner findFamilyBanner() {
        for (final Promotion promotion : promotions) {
            if (promotion.getType().equalsIgnoreCase("FAMILY")) {
                final ArrayList<PromotionProduct> products = promotion.getProducts();
                PromoBanner banner = null;
                PromotionProduct lastProduct = null;

                // The first element is read without a size check, so each FAMILY promotion is
                // expected to contain at least one product.
                if (!hasSubscription(products.get(0).getProductId())) {
                    banner = createProductBanner(promotion, products.get(0));
                } else {
                    ListIterator<PromotionProduct> iterator = products.listIterator(products.size());
                    while (iterator.hasPrevious()) {
                        PromotionProduct product = iterator.previous();
                        // After the backward walk lastProduct is always the first element. In the
                        // first branch it stays null, and recordImpression then falls back to the
                        // first product.
                        lastProduct = product;
                        if (!hasSubscription(product.getProductId().toLowerCase())) {
                            banner = createProductBanner(promotion, product);
                        }

                    }
                }

                // A null banner means no unsubscribed product had a loaded product item. The loop
                // then moves on to the next FAMILY promotion.
                if (banner != null && banner.canShow(getActivity())) {
                    recordImpression(promotion, lastProduct);
                    return banner;
                }
            }
        }
        return null;
    }

    /**
     * Last choice: the first INVITE promotion is returned with no subscription, product or canShow
     * check, and no impression is recorded for it.
     */
    private PromoBanner findInviteBanner() {
        for (final Promotion promotion : promotions) {
            if (promotion.getType().equalsIgnoreCase("INVITE")) {
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(getActivity(), promotion.getCampaignId(), promotion.getId(), "BannerClick");
                        ProductNavigator.openPromotion(getActivity(), promotion);
                    }
                };
                return new PromoBanner(
                        getString(R.string.new_item),
                        R.drawable.ic_promo_icon,
                        promotion.getIcon(),
                        promotion.getName(),
                        promotion.getShortDescription(),
                        null,
                        clickListener);
            }
        }
        return null;
    }

    /**
     * Free product promotion: looks for a PRODUCT promotion product with no price and no recurring
     * fee, where a null or zero value counts as free. An unsubscribed product whose item is not
     * loaded yet ends the whole search with null, and no later promotion is checked.
     */
    private PromoBanner findFreeProductBanner() {
        for (final Promotion promotion : promotions) {
            if (promotion.getType().equalsIgnoreCase("PRODUCT")) {
                for (PromotionProduct product : promotion.getProducts()) {
                    if (!hasSubscription(product.getProductId())) {
                        // Product data may still be missing. updateBanner runs again once
                        // onProductsDataResponse fills productItems.
                        if (!productItems.containsKey(product.getProductId())) {
                            return null;
                        }
                        ProductItem productItem = productItems.get(product.getProductId());
                        BigDecimal price = productItem.getPrice();
                        BigDecimal recurringPrice = productItem.getRecurringPrice();
                        // Check for a fee
                        if (recurringPrice != null && recurringPrice.compareTo(BigDecimal.ZERO) > 0) {
                            continue;
                        }
                        // For example, price 0 with recurring price null passes both checks; price
                        // 5 with recurring price 0 is skipped.
                        if (price != null && price.compareTo(BigDecimal.ZERO) > 0) {
                            continue;
                        }
                        PromoBanner banner = new PromoBanner(
                                getString(R.string.new_item),
                                R.drawable.ic_promo_icon,
                                promotion.getIcon(),
                                promotion.getName(),
                                promotion.getShortDescription(), productItem.getClassification(), createClickListener(promotion, product));
                        if (banner.canShow(getActivity())) {
                            recordImpression(promotion, product);
                            return banner;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Low-balance loan offer: needs loans turned on in the feature flags, a selected loanProduct
     * and a known balance at or below the threshold.
     */
    private PromoBanner findLowBalanceBanner() {
        if (!FeatureFlags.loansEnabled) {
            return null;
        }

        // The per-country default is used only when the subscriber score gives no threshold of its
        // own.
        final BigDecimal defaultThreshold;
        if (Country.isCurrent(Country.COLOMBIA, Country.PARAGUAY)) {
            defaultThreshold = new BigDecimal(1000.00);
        } else if (Country.isCurrent(Country.GUATEMALA)) {
            defaultThreshold = new BigDecimal(3.0);
        } else {
            defaultThreshold = new BigDecimal(1.00);
        }

        // A threshold from the subscriber score overrides the default. For example, in Guatemala
        // with no score threshold, a balance of 2.50 is below 3, so the offer shows; a balance of
        // 3.50 is not.
        final BigDecimal threshold = (subscriberScore != null && subscriberScore.getLowBalanceThreshold() != null) ?
                subscriberScore.getLowBalanceThreshold() : defaultThreshold;
        // compareTo ignores scale, so a balance equal to the threshold also qualifies.
        if (loanProduct != null && balance != null && balance.compareTo(threshold) <= 0) {
            // Honduras and Bolivia show the product name, other countries its label.
            final String balanceLabel = Country.isCurrent(Country.HONDURAS, Country.BOLIVIA) ? loanProduct.getName() : loanProduct.getLabel();
            // The current product is copied into a final local so the listener keeps this product
            // even if the field changes later.
            final LoanProduct finalLoanProduct = loanProduct;
            return new PromoBanner(
                    getString(R.string.lending_banner_title),
                    R.color.red,
                    R.drawable.ic_lend,
                    balanceLabel,
                    getString(R.string.lending_banner_description),
                    loanProduct.getCategory(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductNavigator.openLoanProduct(v.getContext(), finalLoanProduct, FeatureFlags.loanRequestSource);
                        }
                    });
        }
        return null;
    }

    /**
     * App pass promotion: needs the data-eye feature flag and uses the first APP_PASS promotion.
     * The click opens the data offers screen instead of a product.
     */
    private PromoBanner findAppPassBanner() {
        if (!FeatureFlags.isDataEyeEnabled()) {
            return null;
        }

        for (final Promotion promotion : promotions) {
            if (promotion.getType().equalsIgnoreCase("APP_PASS")) {
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.trackEvent(getActivity(), promotion.getCampaignId(), promotion.getId(), "BannerClick");
                        Intent intent = new Intent(getActivity(), DataEyeOffersActivity.class);
                        startActivity(intent);
                    }
                };
                // This impression is sent each time the banner is built and does not go through
                // recordImpression, so lastCampaignId does not stop repeats.
                AnalyticsTracker.trackEvent(getActivity(), promotion.getCampaignId(), promotion.getId(), "BannerImpression", "1");
                // Uses the PromoBanner constructor that takes colours, button text and vertical
                // padding resources. The title and separator are set afterwards.
                PromoBanner banner = new PromoBanner(promotion.getIcon() != null ? promotion.getIcon() : null,
                        promotion.getName(), promotion.getShortDescription(),
                        clickListener,
                        R.color.white, R.color.dataeye_purple, R.color.blue, getString(R.string.dataeye_home_banner_button_text), R.dimen.app_pass_home_banner_top_bottom_padding
                );
                // Add New item
                banner.setTitle(getString(R.string.new_item));
                banner.setTitleColor(R.color.blue);
                banner.setSeparatorVisible(true);
                return banner;
            }
        }
        return null;
    }

    /**
     * The banner text and icon come from the promotion product. Returns null when the product has
     * no loaded product item, and callers treat that as "skip this product".
     */
    private PromoBanner createProductBanner(Promotion promo, PromotionProduct promoProduct) {
        if (promoProduct != null && productItems.containsKey(promoProduct.getProductId())) {
            ProductItem item = productItems.get(promoProduct.getProductId());
            return new PromoBanner(
                    getString(R.string.new_item),
                    R.drawable.ic_promo_icon,
                    promoProduct.getIcon(),
                    promoProduct.getName(),
                    promoProduct.getShortDescription(), item.getClassification(), createClickListener(promo, promoProduct));
        }
        return null;
    }

    /**
     * Like createProductBanner, but the name and description come from the promotion. The
     * promotion icon is used unless it is empty, in which case the product icon is used.
     */
    private PromoBanner createPromotionBanner(Promotion promo, PromotionProduct promoProduct) {
        if (promoProduct != null && productItems.containsKey(promoProduct.getProductId())) {
            ProductItem item = productItems.get(promoProduct.getProductId());
            return new PromoBanner(
                    getString(R.string.new_item),
                    R.drawable.ic_promo_icon,
                    TextUtils.isEmpty(promo.getIcon()) ? promoProduct.getIcon() : promo.getIcon(),
                    promo.getName(),
                    promo.getShortDescription(), item.getClassification(), createClickListener(promo, promoProduct));
        }
        return null;
    }

    /**
     * Records a banner impression, using the promotion's first product when none is given. An
     * impression is recorded only when a product can be found and the campaign differs from the
     * last one recorded.
     */
    private void recordImpression(Promotion promo, PromotionProduct promoProduct) {
        PromotionProduct finalProduct = promoProduct != null ? promoProduct :
                (promo.getProducts() == null || promo.getProducts().size() <= 0) ? null : promo.getProducts().get(0);
        // Compares against the last campaign only, so switching between two campaigns records each
        // switch.
        if (finalProduct != null &&
                !promo.getCampaignId().equals(lastCampaignId)) {
            lastCampaignId = promo.getCampaignId();
            AnalyticsTracker.trackEvent(getActivity(), promo.getCampaignId(),
                    promo.getId(), "BannerImpression", "1");
        }
    }

    /**
     * Builds the click handler for a product banner. The product item is looked up when the click
     * happens, so the click uses the latest productItems, and a null item is passed to the
     * navigator if the product has since gone from the map.
     */
    private View.OnClickListener createClickListener(final Promotion promo, final PromotionProduct product) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = product.getProductId();
                AnalyticsTracker.trackEvent(getActivity(), promo.getCampaignId(),
                        productId, "BannerClick");
                ProductItem productItem = productItems.containsKey(productId) ?
                        productItems.get(productId) : null;
                ProductNavigator.openProduct(getActivity(), product, productItem);
            }
        };

    }

    /**
     * The banner and the packages area are mutually exclusive.
     */
    private void setBannerVisible(boolean visible) {
        // The banner is animated only when it replaces the packages area that is currently
        // visible. Otherwise the visibility is set directly.
        if (visible && mPackagesLayout.getVisibility() == View.VISIBLE) {
            ViewAnimator.showAnimated(mPromoBanner);
        } else {
            mPromoBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (visible) {
            mPackagesLayout.setVisibility(View.GONE);
        } else {
            mPackagesLayout.setVisibility(View.VISIBLE);
            // In Paraguay the packages text is hidden whenever the packages area is shown.
            if (Country.isCurrent(Country.PARAGUAY)) {
                packagesTextView.setVisibility(View.GONE);
            }
        }
    }
}
