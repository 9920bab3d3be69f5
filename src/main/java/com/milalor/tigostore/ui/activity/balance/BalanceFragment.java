/*
 * Shows the user's balances as one sectioned list, next to a header with the core balance, the
 * phone number, refresh and top-up controls. onResume registers with the event bus and posts fetch
 * events. Each @Subscribe handler stores its payload and moves the matching LoadState to DONE or
 * ERROR, then calls rebuildList. rebuildList clears and refills listItems, which the adapter
 * shares, so every section is redrawn from fields alone. Each SectionMode decides whether its
 * section may appear at all. A Handler loop rebuilds the list every minute between onResume and
 * onPause, and the dialogs here either cancel a subscription or open a credit card top-up page.
 */
package com.milalor.tigostore.ui.activity.balance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesRefresh;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.DataBalancesResponse;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreRefresh;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreResponse;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.DataBalances;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.PhoneNumberFormatter;
import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.juvomobilecore.ui.list.SectionListAdapter;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.FormatUtils;
import com.milalor.juvomobilecore.util.IntentHelper;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.util.NetworkUtils;
import com.milalor.juvomobilecore.util.PushMessageStorage;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ViewAnimator;
import com.milalor.tigostore.dao.events.FavoritePlanFetch;
import com.milalor.tigostore.dao.events.FavoritePlanRefresh;
import com.milalor.tigostore.dao.events.FavoritePlanResponse;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListRefresh;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.dao.events.dataeye.DataEyeError;
import com.milalor.tigostore.dao.events.dataeye.DataEyePurchasesListRefresh;
import com.milalor.tigostore.dao.events.dataeye.DataEyeServiceStatusUpdate;
import com.milalor.tigostore.model.FavoritePlan;
import com.milalor.tigostore.model.FavoritePlansList;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.model.SubscriptionList;
import com.milalor.tigostore.remote.model.CancelSubscriptionParams;
import com.milalor.tigostore.service.DataEyeService;
import com.milalor.tigostore.ui.items.BalanceHeaderItem;
import com.milalor.tigostore.ui.items.BalanceWalletRow;
import com.milalor.tigostore.ui.items.DataEyeEmptyItem;
import com.milalor.tigostore.ui.items.DataEyeErrorItem;
import com.milalor.tigostore.ui.items.DataEyeHeaderItem;
import com.milalor.tigostore.ui.items.DataEyePurchaseItem;
import com.milalor.tigostore.ui.items.ErrorItem;
import com.milalor.tigostore.ui.items.FavoritePlanItem;
import com.milalor.tigostore.ui.items.HeaderItem;
import com.milalor.tigostore.ui.items.LoadingItem;
import com.milalor.tigostore.ui.items.SectionHeaderItem;
import com.milalor.tigostore.ui.items.SectionHeaderItem.SectionType;
import com.milalor.tigostore.ui.items.SubscriberScoreItem;
import com.milalor.tigostore.ui.items.SubscriptionRow;
import com.milalor.tigostore.ui.activity.SubscriptionActivity;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;
import com.milalor.tigostore.ui.activity.favoritenumber.FavoritePlanActivity;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.ui.activity.promo.PromoActivity;
import com.milalor.tigostore.ui.activity.showproducts.LoanProductsListActivity;
import com.milalor.tigostore.ui.activity.showproducts.ShowProductsActivity;
import com.milalor.tigostore.view.customtabs.CustomTabsHelper;
import com.brirevio.dataeyesdk.DataEyeAPI;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceFragment extends ListFragment implements CustomTabsHelper.CustomTabsCallback {

    /**
     * Tag used for the debug logs in the item click handler.
     */
    private static final String LOG_TAG = BalanceFragment.class.getSimpleName();

    /**
     * Delay between the periodic list rebuilds started in onResume; the same value is used for the
     * first run and every repeat.
     */
    private static final int REFRESH_PERIOD_MS = 60000;

    /**
     * Wraps listItems itself, so rebuildList must change that list in place and then notify this
     * adapter.
     */
    SectionListAdapter balanceAdapter;
    /**
     * Refilled from scratch by every rebuildList call. Reassigning it would leave the adapter
     * showing the old list.
     */
    ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * Created in onViewCreated and used for the self-reposting refresh loop. onPause and
     * onDestroyView both clear it.
     */
    private Handler handler;
    private Unbinder unbinder;

    @BindView(android.R.id.list) ListView mBalancesListView;
    @BindView(R.id.balance_topup_layout) LinearLayout mBalanceTopupLayout;
    @BindView(R.id.balance_refresh_layout) LinearLayout mBalanceRefreshLayout;
    @BindView(R.id.core_balance_field) TextView mCoreBalanceView;

    /**
     * Last core balance shown. It is null until the first successful BalancesResponse, and the
     * next response compares against it to decide on the update animation.
     */
    private BigDecimal coreBalance;
    /**
     * Shared spin animation for the refresh icon. Its repeat count is set to INFINITE while voice,
     * data or SMS is loading and to 0 otherwise.
     */
    private Animation refreshAnimation;
    private CustomTabsHelper customTabsHelper;

    private FavoritePlan favoritePlan;
    /**
     * Maps each product id to its product for every category, so that a tapped subscription row
     * can find its product. It stays empty until ProductsDataResponse succeeds.
     */
    private Map<String, ProductItem> productsById = Collections.emptyMap();

    /**
     * Only the field initializer sets lendingMode, so it stays STEALTH and the lending section
     * appears only once lendingState reaches DONE.
     */
    private SectionMode lendingMode = SectionMode.STEALTH;
    private LoadState lendingState = LoadState.LOADING;
    private SubscriberScore subscriberScore = null;

    /**
     * Promo starts as WINK_OUT, but onCreateView switches it to UNUSED for some countries.
     */
    private SectionMode promoMode = SectionMode.WINK_OUT;
    private LoadState promoState = LoadState.LOADING;
    private List<BalanceWalletItem> promoBalances = Collections.emptyList();

    private SectionMode voiceMode = SectionMode.NORMAL;
    private LoadState voiceState = LoadState.LOADING;
    private List<BalanceWalletItem> voiceBalances = Collections.emptyList();

    private SectionMode dataMode = SectionMode.NORMAL;
    private LoadState dataState = LoadState.LOADING;
    private List<BalanceWalletItem> dataBalances = Collections.emptyList();

    private SectionMode smsMode = SectionMode.NORMAL;
    private LoadState smsState = LoadState.LOADING;
    private List<BalanceWalletItem> smsBalances = Collections.emptyList();

    /**
     * Subscriptions start UNUSED and are enabled per country in onCreateView. While UNUSED, no
     * subscription fetch or refresh event is posted.
     */
    private SectionMode subscriptionMode = SectionMode.UNUSED;
    private LoadState subscriptionState = LoadState.LOADING;
    private List<SubscriptionItem> subscriptions = Collections.emptyList();

    /**
     * Drives the favorite plan rows in rebuildList. It has no SectionMode;
     * FeatureFlags.favoritePlanEnabled alone gates that section.
     */
    private LoadState favoriteState = LoadState.LOADING;

    /**
     * Holds the subscription dialog so its button listeners can cancel it. showNoDataBalanceDialog
     * uses its own local dialog of the same name instead.
     */
    private AlertDialog confirmDialog;

    /**
     * Built once per view in onCreateView and attached to the matching section headers on each
     * rebuild.
     */
    private View.OnClickListener smsClickListener;
    private View.OnClickListener voiceClickListener;
    private View.OnClickListener dataClickListener;

    public BalanceFragment() {}

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and binds the @BindView fields. The Unbinder is kept so
        // onDestroyView can release the bindings.
        View v = inflater.inflate(R.layout.fragment_balance, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The adapter gets the same listItems instance that rebuildList later refills.
        balanceAdapter = new SectionListAdapter<>(getActivity(), listItems);
        // Country settings override the default section modes before the first rebuild.
        // Subscriptions become visible in these three countries.
        if (Country.isCurrent(Country.PARAGUAY,
                Country.GUATEMALA,
                Country.COLOMBIA)) {
            subscriptionMode = SectionMode.NORMAL;
        }
        if (Country.isCurrent(Country.PARAGUAY,
                Country.INTEGRATION)) {
            promoMode = SectionMode.UNUSED;
        }
        voiceClickListener = createOpenProductsListener(HomeProductType.VOICE);
        dataClickListener = createOpenProductsListener(HomeProductType.DATA);
        smsClickListener = createOpenProductsListener(HomeProductType.SMS);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The animation must exist before updateHeader runs, because updateHeader starts it on a
        // header view.
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_slow);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        mBalancesListView.setAdapter(balanceAdapter);
        // The Handler is created here, ahead of onResume, which posts the refresh loop to it.
        handler = new Handler();
        updateHeader();

        // Draws the initial list: sections in LOADING show a header with a loading row, or are
        // skipped by their mode.
        rebuildList();
        updateRefreshAnimation();

        // Dispatches taps by item type. Each case casts the item to the class it expects; a wrong
        // class ends in the ClassCastException catch, and a missing action ends in the
        // NullPointerException catch.
        mBalancesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    ListItem item = (ListItem) parent.getItemAtPosition(position);

                    switch (item.getItemType()) {
                        // Section headers can carry no listener, as with promo or lending when no
                        // loan option is enabled, so a null check guards the call.
                        case 1:
                            View.OnClickListener listener = ((SectionHeaderItem) item)
                                    .getClickListener();
                            if (listener != null) listener.onClick(v);
                            break;
                        case 8:
                            ((BalanceHeaderItem) item).onItemClick();
                            break;
                        case 6:
                            // Looks up the full product for the subscription so the dialog can
                            // show prices. When the product data has not arrived or lacks this id,
                            // null is passed and the dialog falls back to the no-cost text.
                            SubscriptionRow subscriptionRow = (SubscriptionRow) item;
                            ProductItem product = null;
                            if (productsById.containsKey(subscriptionRow.getSubscriptionItem()
                                    .getProductId())) {
                                product = productsById.get(subscriptionRow.getSubscriptionItem()
                                        .getProductId());
                            }
                            showPurchaseDialog(subscriptionRow.getSubscriptionItem(), product);
                            break;
                        case 15:
                            openFavoritePlan();
                            break;
                        default:
                    }
                } catch (ClassCastException cce) {
                    Logger.debug(LOG_TAG, "Not a BalanceHeader!!!");
                } catch (NullPointerException npe) {
                    Logger.debug(LOG_TAG, "Item was clickable, but no Intent action provided");
                }
            }
        });

    }

    /**
     * Sets up the header in one of two layouts: compact (top-up button, small refresh icon,
     * tappable balance area) or full (refresh button and last-updated text). The header views are
     * found through the activity, not through the fragment's bindings.
     */
    private void updateHeader() {
        TextView phoneNumberView =  (TextView) getActivity().findViewById(R.id.phone_number_field);
        if (FeatureFlags.isCompactBalance()) {
            mBalanceTopupLayout.setVisibility(View.VISIBLE);
            mBalanceRefreshLayout.setVisibility(View.GONE);
            // The phone number is formatted with the session's country code and placed after a
            // label string.
            phoneNumberView.setText(String.format("%s %s", getResources().getString(R.string
                            .core_balance),
                    PhoneNumberFormatter.getInstance().format(AppSession.getInstance().getMsisdn(),
                            AppSession.getInstance().getCountryCode())));

            ImageView refreshSmallButton = (ImageView) getActivity()
                    .findViewById(R.id.balance_refresh_small_image);
            refreshSmallButton.setVisibility(View.VISIBLE);
            refreshSmallButton.startAnimation(refreshAnimation);

            LinearLayout balanceLayout = (LinearLayout) getActivity()
                    .findViewById(R.id.balance_linear_layout);
            // In compact mode the whole balance area acts as the refresh control.
            balanceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshClicked();
                }
            });

            if (FeatureFlags.tigoMoneyEnabled) {
                LinearLayout topUpLayout = (LinearLayout) getActivity()
                        .findViewById(R.id.balance_topup_method_layout);
                topUpLayout.setVisibility(View.VISIBLE);
            }

            // Custom tabs take priority over the money app. When both flags are off, the top-up
            // area does nothing on click.
            mBalanceTopupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FeatureFlags.isCustomTabsEnabled()) {
                        startTopUp();
                    } else if (FeatureFlags.tigoMoneyEnabled) {
                        openTigoMoney();
                    }
                }
            });

        } else {
            mBalanceTopupLayout.setVisibility(View.GONE);
            mBalanceRefreshLayout.setVisibility(View.VISIBLE);
            phoneNumberView.setText(String.format("%s %s", getResources().getString(R.string.my_line),
                    PhoneNumberFormatter.getInstance().format(AppSession.getInstance().getMsisdn(),
                            AppSession.getInstance().getCountryCode())));
            ImageButton refreshButton = (ImageButton) getActivity()
                    .findViewById(R.id.balance_refresh_ImageButton);
            refreshButton.startAnimation(refreshAnimation);
            updateLastUpdatedText();
        }
    }

    @OnClick(R.id.balance_refresh_ImageButton)
    void refreshClicked() {
        // A fresh animation is loaded on every tap, so the spin restarts from the start even if
        // the previous one had stopped.
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_slow);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        if (FeatureFlags.isCompactBalance()) {
            ImageView refreshSmallButton = (ImageView) getActivity()
                    .findViewById(R.id.balance_refresh_small_image);
            refreshSmallButton.startAnimation(refreshAnimation);
        } else {
            ImageButton refreshButton = (ImageButton) getActivity()
                    .findViewById(R.id.balance_refresh_ImageButton);
            refreshButton.startAnimation(refreshAnimation);
        }
        AnalyticsTracker.trackRefresh(getActivity());

        // Marks every section except lending as loading before the refresh events go out. Rows
        // already in the lists stay visible, because addBalanceSection keeps them while LOADING.
        promoState = LoadState.LOADING;
        voiceState = LoadState.LOADING;
        dataState = LoadState.LOADING;
        smsState = LoadState.LOADING;
        subscriptionState = LoadState.LOADING;
        favoriteState = LoadState.LOADING;
        // Refresh events are posted here, whereas onResume posts Fetch events. The subscription
        // and favorite plan refreshes follow the same mode and flag checks as in onResume.
        EventBus.getInstance().post(new BalancesRefresh());
        if (FeatureFlags.subscriberScoreEnabled) {
            EventBus.getInstance().post(new SubscriberScoreRefresh());
        }

        if (!subscriptionMode.matches(SectionMode.UNUSED)) {
            EventBus.getInstance().post(new SubscriptionListRefresh());
        }

        if (FeatureFlags.favoritePlanEnabled) {
            EventBus.getInstance().post(new FavoritePlanRefresh());
        }

        // Redraws at once, so empty sections show their loading rows before any response arrives.
        rebuildList();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The custom tabs helper is created once and reused. It is bound on each start and unbound
        // in onStop.
        if (customTabsHelper == null && FeatureFlags.isCustomTabsEnabled()) {
            customTabsHelper = new CustomTabsHelper();
        }
        if (customTabsHelper != null) {
            customTabsHelper.bind(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration must come before the fetch posts. A synchronous reply could otherwise be
        // delivered while this fragment is not yet subscribed.
        EventBus.getInstance().register(this);
        EventBus.getInstance().post(new BalancesFetch());

        if (FeatureFlags.subscriberScoreEnabled) {
            EventBus.getInstance().post(new SubscriberScoreFetch());
        }

        // Product data has no LoadState; it only fills productsById for the subscription dialog.
        EventBus.getInstance().post(new ProductsDataFetch());

        if (!subscriptionMode.matches(SectionMode.UNUSED)) {
            EventBus.getInstance().post(new SubscriptionListFetch());
        }

        if (FeatureFlags.favoritePlanEnabled) {
            EventBus.getInstance().post(new FavoritePlanFetch());
        }

        // Rebuilds the list every REFRESH_PERIOD_MS by reposting the same Runnable. onPause
        // removes it, so the loop runs only while the fragment is resumed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rebuildList();
                handler.postDelayed(this, REFRESH_PERIOD_MS);
            }
        }, REFRESH_PERIOD_MS);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false before the view is attached, so a hint that arrives early triggers
        // no fetches. Only balances, score and products are refetched here, not subscriptions or
        // the favorite plan.
        if (isVisible() && isVisibleToUser) {
            EventBus.getInstance().post(new BalancesFetch());
            if (FeatureFlags.subscriberScoreEnabled) {
                EventBus.getInstance().post(new SubscriberScoreFetch());
            }
            EventBus.getInstance().post(new ProductsDataFetch());
            updateRefreshAnimation();
            rebuildList();
            updateLastUpdatedText();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop and the event subscription together, so no rebuild runs while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (customTabsHelper != null) {
            customTabsHelper.unbind(getActivity());
        }
    }

    /**
     * Only voice, data and SMS states decide the spin. Setting the repeat count to 0 lets the
     * current rotation finish and then stop, rather than cutting it off.
     */
    private void updateRefreshAnimation() {
        if (smsState.matches(LoadState.LOADING)
                || dataState.matches(LoadState.LOADING)
                || voiceState.matches(LoadState.LOADING)) {
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        } else {
            refreshAnimation.setRepeatCount(0);
        }
    }

    @Subscribe
    public void onBalancesResponse(BalancesResponse response) {
        if (response.success()) {
            // The cache is cleared before updateLastUpdatedText reads
            // CacheManager.getLastUpdatedMillis below.
            CacheManager.clear();
            Balances balances = response.payload();

            BigDecimal previousBalance = coreBalance;
            // Only the first entry of the core balance array is shown as the core balance.
            coreBalance = balances.getCoreBalanceArray().get(0).getBalanceAmount();
            mCoreBalanceView.setText(CurrencyFormatter.format(coreBalance));

            // BigDecimal.compareTo ignores scale, so going from 10.00 to 10.0 does not animate,
            // while the first balance (previous null) always does.
            if (previousBalance == null || previousBalance.compareTo(coreBalance) != 0) {
                ViewAnimator.animateUpdate(mCoreBalanceView);
            }

            // This response fills promo, voice and SMS only. Data balances arrive separately in
            // onDataBalancesResponse and keep their own state.
            promoBalances = balances.getPromoBalanceArray();
            promoState = LoadState.DONE;

            voiceBalances = balances.getVoiceBalanceArray();
            voiceState = LoadState.DONE;

            smsBalances = balances.getSMSBalanceArray();
            smsState = LoadState.DONE;

            updateLastUpdatedText();
        } else {
            // On failure the old lists are kept, but addBalanceSection shows an error row instead
            // of them.
            promoState = LoadState.ERROR;
            voiceState = LoadState.ERROR;
            smsState = LoadState.ERROR;
        }
        updateRefreshAnimation();
        rebuildList();
    }

    @Subscribe
    public void onDataBalancesResponse(DataBalancesResponse response) {
        if (response.success()) {
            DataBalances dataBalances = response.payload();
            this.dataBalances = dataBalances.getDataBalanceArray();
            dataState = LoadState.DONE;

        } else {
            dataState = LoadState.ERROR;
        }
        updateRefreshAnimation();
        rebuildList();
    }

    @Subscribe
    public void onSubscriptionListResponse(SubscriptionListResponse response) {
        if (response.success()) {
            subscriptionState = LoadState.DONE;
            SubscriptionList subscriptions = response.payload();
            this.subscriptions = subscriptions.getSubscriptionArray();
        } else {
            subscriptionState = LoadState.ERROR;
            AnalyticsTracker.trackSubscriptionError(getActivity());
        }
        updateRefreshAnimation();
        rebuildList();
    }

    @Subscribe
    public void onSubscriberScoreResponse(SubscriberScoreResponse response) {
        if (response.success()) {
            subscriberScore = response.payload();
            lendingState = LoadState.DONE;
        } else {
            lendingState = LoadState.ERROR;
            AnalyticsTracker.trackSubscriberScoreError(getActivity());
        }
        updateRefreshAnimation();
        rebuildList();
    }

    @Subscribe
    public void onProductsDataResponse(ProductsDataResponse response) {
        if (response.success()) {
            ProductsData data = response.payload();
            // Builds a new map and swaps it in whole, so productsById never holds a half-filled
            // map. When two categories share an id, the later loop wins, and promo is the last
            // one.
            HashMap<String, ProductItem> productMap = new HashMap<>();

            for (ProductItem product : data.getDataProductArray()) {
                productMap.put(product.getProductId(), product);
            }

            for (ProductItem product : data.getComboProductArray()) {
                productMap.put(product.getProductId(), product);
            }

            for (ProductItem product : data.getSmsProductArray()) {
                productMap.put(product.getProductId(), product);
            }

            for (ProductItem product : data.getVoiceProductArray()) {
                productMap.put(product.getProductId(), product);
            }

            for (ProductItem product : data.getPromoProductArray()) {
                productMap.put(product.getProductId(), product);
            }

            productsById = productMap;
        } else {
            // A failed product fetch keeps the previous map, so subscription dialogs keep working
            // with older product data.
            Logger.debug("JUVO_BUS", "SalesBannerFragment.onProductsDataFail"
                    + response.resultCode());
        }
    }

    /**
     * DataEye service events carry no data to store; they just trigger a redraw so addDataEyeItems
     * reads the service's current state.
     */
    @Subscribe
    public void onDataEyePurchasesListRefresh(DataEyePurchasesListRefresh event) {
        rebuildList();
    }

    @Subscribe
    public void onVPNServiceStatusUpdate(DataEyeServiceStatusUpdate event) {
        rebuildList();
    }

    @Subscribe
    public void onFavoritePlanResponse(FavoritePlanResponse response) {
        if (response.success()) {
            FavoritePlansList favoritePlans = response.payload();
            // Only the first plan in the returned list is kept.
            favoritePlan = favoritePlans.getFavoritePlans().get(0);
            favoriteState = LoadState.DONE;
            // Both pending-navigation handlers run after favoritePlan is set, because
            // openFavoritePlan decides its target from that field.
            handleFavoritesPush();
            handleDeepLinkCategory();
        } else {
            favoriteState = LoadState.ERROR;
        }
        rebuildList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the refresh loop again before the view bindings are released, so no posted
        // rebuild touches unbound views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private void showPurchaseDialog(final SubscriptionItem subscriptionItem, final ProductItem product) {

        // With the subscription screen enabled, the tap opens that screen; otherwise a local
        // cancel-subscription dialog is built.
        if (FeatureFlags.subscriptionActivityEnabled) {
            Intent subscriptionIntent = SubscriptionActivity.createIntent(getActivity(),
                    subscriptionItem, product);
            startActivity(subscriptionIntent);
        } else {
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            FrameLayout frameLayout = new FrameLayout(getActivity());
            confirmDialog.setView(frameLayout);
            // The dialog can only be closed with its buttons.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            View confirmPurchaseDialogLayout = confirmDialog.getLayoutInflater().inflate(
                    R.layout.confirm_dialog_promo_purchase, frameLayout);

            TextView purchaseHeader = (TextView) confirmPurchaseDialogLayout
                    .findViewById(R.id.dialog_purchase_title);

            TextView packageName = (TextView) confirmPurchaseDialogLayout
                    .findViewById(R.id.dialog_package_name);

            TextView activationPrice = (TextView) confirmPurchaseDialogLayout
                    .findViewById(R.id.dialog_package_price);

            TextView recurringPrice = (TextView) confirmPurchaseDialogLayout
                    .findViewById(R.id.dialog_package_expiration);

            Button cancelButton = (Button) confirmPurchaseDialogLayout
                    .findViewById(R.id.cancel_purchase_button);

            Button confirmButton = (Button) confirmPurchaseDialogLayout
                    .findViewById(R.id.confirm_purchase_Button);

            purchaseHeader.setText(subscriptionItem.getName());
            packageName.setText(subscriptionItem.getDescription());
            BigDecimal subscriptionPrice = new BigDecimal(subscriptionItem.getPrice());
            // Chooses the price text. A recurring price of zero or less, no recurring price, or no
            // product all show the no-cost text and hide the expiration row. A positive recurring
            // price shows activation and daily prices.
            if (product != null) {
                if (product.getRecurringPrice() != null && product.getRecurringPrice()
                        .compareTo(new BigDecimal("0")) <= 0) {
                    LinearLayout expirationTimeLayout = (LinearLayout) confirmPurchaseDialogLayout
                            .findViewById(R.id.dialog_expiration_time_layout);
                    LinearLayout layoutRecurringAmount = (LinearLayout) confirmPurchaseDialogLayout
                            .findViewById(R.id.recurring_amount_layout);
                    activationPrice.setText(getActivity().getString(R.string.activate_no_cost));
                    if (expirationTimeLayout != null) {
                        expirationTimeLayout.setVisibility(View.GONE);
                    }
                } else if (product.getRecurringPrice() != null) {
                    String recurringText = CurrencyFormatter.format(product.getRecurringPrice()) + " "
                            + getActivity().getString(R.string.per_day);
                    // Example outside Paraguay: price 0.00 with recurring 2.50 gives the no-cost
                    // text, a comma, a line break, then the formatted 2.50 and the per-day label.
                    // Paraguay shows only the recurring part.
                    String priceText = product.getPrice().compareTo(new BigDecimal("0.00")) <= 0
                            ? getActivity().getString(R.string.activate_no_cost)
                            : CurrencyFormatter.format(product.getPrice()) + " "
                            + getActivity().getString(R.string.for_activation);
                    if (Country.isCurrent(Country.PARAGUAY)) {
                        activationPrice.setText(recurringText);
                    } else {
                        activationPrice.setText(priceText + ",\n" + recurringText);
                    }
                    recurringPrice.setText(getActivity().getString(R.string.recurring_every_24_hours));
                } else {
                    LinearLayout expirationTimeLayout = (LinearLayout) confirmPurchaseDialogLayout
                            .findViewById(R.id.dialog_expiration_time_layout);
                    activationPrice.setText(getActivity().getString(R.string.activate_no_cost));
                    if (expirationTimeLayout != null) {
                        expirationTimeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout expirationTimeLayout = (LinearLayout) confirmPurchaseDialogLayout
                        .findViewById(R.id.dialog_expiration_time_layout);
                activationPrice.setText(getActivity().getString(R.string.activate_no_cost));
                if (expirationTimeLayout != null) {
                    expirationTimeLayout.setVisibility(View.GONE);
                }
            }

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog is closed and a progress dialog is stored on AppSession
                    // before the task starts, so other code can reach the progress dialog through
                    // the session.
                    confirmDialog.cancel();
                    AppSession.getInstance().progressDialog = ProgressDialog.show(getActivity(), "",
                            getResources().getString(R.string.processing_dialog_text));
                    BalanceDialogs cancelSubscriptionTask = new BalanceDialogs(getActivity(),
                            new BalanceDialogs.CancelCallback() {
                                @Override
                                public void onCancelled() {
                                    onSubscriptionCancelled();
                                }
                            }, product);

                    // The cancel request uses the session's number and access token with the
                    // subscription's product id and name. The task runs through the New Relic
                    // AsyncTask wrapper.
                    CancelSubscriptionParams cancelSubscriptionParams =
                            new CancelSubscriptionParams(AppSession.getInstance().getMsisdn(),
                                    AppSession.getInstance().getAccessToken(),
                                    subscriptionItem.getProductId(),
                                    subscriptionItem.getName());
                    AsyncTaskInstrumentation.execute(cancelSubscriptionTask, cancelSubscriptionParams);
                }
            });
            confirmDialog.show();
        }
    }

    private void onSubscriptionCancelled() {
        // The cancel callback may run when the fragment has no activity; then only the list is
        // rebuilt.
        if (getActivity() != null) {
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_slow);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            ImageButton refreshButton = (ImageButton) getActivity()
                    .findViewById(R.id.balance_refresh_ImageButton);
            refreshButton.startAnimation(refreshAnimation);
        }
        rebuildList();
    }

    /**
     * Adds one balance section: a header, then rows according to state. With mode NORMAL: DONE
     * with 3 items gives a header and 3 rows; DONE with none adds nothing; LOADING with none gives
     * a header and a loading row; ERROR gives a header and an error row.
     */
    private void addBalanceSection(List<BalanceWalletItem> balances,
                                   SectionHeaderItem.SectionType type,
                                   LoadState state,
                                   SectionMode mode,
                                   View.OnClickListener listener) {

        // UNUSED and STEALTH hide the section in every state. A finished load with no balances
        // also hides it, so empty categories vanish instead of showing a bare header.
        if (mode.matches(SectionMode.UNUSED)
                || mode.matches(SectionMode.STEALTH)
                || (balances.isEmpty() && state.matches(LoadState.DONE))) {
            return;
        }

        listItems.add(new SectionHeaderItem(type, listener));

        switch (state) {
            case DONE:
                for (BalanceWalletItem item : balances) {
                    listItems.add(new BalanceWalletRow(item, type));
                }
                break;
            case LOADING:
                // While reloading, existing rows are kept, so a refresh does not flash the list to
                // a loading row.
                if (balances.isEmpty()) {
                    listItems.add(new LoadingItem());
                } else {
                    for (BalanceWalletItem item : balances) {
                        listItems.add(new BalanceWalletRow(item, type));
                    }
                }
                break;
            case ERROR:
                listItems.add(new ErrorItem());
            default:
        }
    }

    /**
     * Rebuilds the whole list from the stored fields in a fixed order: lending, promo, data,
     * DataEye, voice, SMS, subscriptions, favorite plan, then the DataEye header item. The adapter
     * is notified once at the end.
     */
    private void rebuildList() {
        listItems.clear();

        // With lendingMode fixed at STEALTH, this shows lending only after a successful score
        // fetch. A failure or a reload before any success hides it.
        if (lendingState.matches(LoadState.DONE)
                || lendingMode.matches(SectionMode.NORMAL)
                || lendingMode.matches(SectionMode.WINK_OUT)) {
            listItems.add(new SectionHeaderItem(SectionType.LENDING, createLendingClickListener()));

            // A stored score wins over the state, so a refresh keeps showing the last score
            // instead of a loading row.
            if (subscriberScore != null) {
                listItems.add(new SubscriberScoreItem(subscriberScore, SectionType.LENDING));
            } else if (lendingState.matches(LoadState.LOADING)) {
                listItems.add(new LoadingItem());
            } else {
                listItems.add(new ErrorItem());
            }
        }

        // Promo is added only when promo balances exist, so promo never shows a loading or error
        // row of its own.
        if (!promoBalances.isEmpty()) {
            addBalanceSection(
                    promoBalances,
                    SectionType.PROMO,
                    promoState,
                    promoMode,
                    null);
        }

        addBalanceSection(
                dataBalances,
                SectionType.DATA,
                dataState,
                dataMode,
                dataClickListener);

        addDataEyeItems();

        addBalanceSection(
                voiceBalances,
                SectionType.VOICE,
                voiceState,
                voiceMode,
                voiceClickListener);

        addBalanceSection(
                smsBalances,
                SectionType.SMS,
                smsState,
                smsMode,
                smsClickListener);

        // Subscriptions have no loading or error rows here. The header and rows appear only when
        // the list is non-empty, whatever subscriptionState is.
        if (!subscriptions.isEmpty()) {
            listItems.add(
                    new HeaderItem(
                            R.layout.lvi_subscription_header,
                            5));

            for (SubscriptionItem item : subscriptions) {
                listItems.add(new SubscriptionRow(item));
            }
        }

        if (FeatureFlags.favoritePlanEnabled) {
            listItems.add(
                    new HeaderItem(
                            R.layout.lvi_favorite_plan_header,
                            14));

            // Any state other than LOADING or ERROR shows the stored plan.
            if (favoriteState.matches(LoadState.LOADING)) {
                listItems.add(new LoadingItem());
            } else if (favoriteState.matches(LoadState.ERROR)) {
                listItems.add(new ErrorItem());
            } else {
                listItems.add(new FavoritePlanItem(favoritePlan));
            }
        }

        listItems.add(new DataEyeHeaderItem(getActivity()));
        // Tells the adapter that the shared list it wraps has changed.
        balanceAdapter.notifyDataSetChanged();
    }

    private void addDataEyeItems() {
        // Builds the DataEye section from the service's current state at call time; nothing about
        // it is stored in this fragment.
        if (FeatureFlags.isDataEyeEnabled()) {

            // Without available passes, the section is only shown while connected with purchases
            if (!FeatureFlags.isPurchaseEnabled()) {

                if (DataEyeService.getInstance().isConnected()) {
                    List<DataEyeAPI.PurchaseInfo> purchasesList =
                            DataEyeService.getInstance().getPurchases();
                    if (purchasesList == null || purchasesList.isEmpty()) {
                        return;
                    }
                }
            }

            // The header tap opens the offers screen only when purchases are enabled; otherwise it
            // does nothing.
            listItems.add(
                    new SectionHeaderItem(SectionType.DATAEYEPASS,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (FeatureFlags.isPurchaseEnabled()) {
                                Intent dataEyeIntent = new Intent(getActivity(), DataEyeOffersActivity.class);
                                AnalyticsTracker.trackEvent(getActivity(), "AppByApp",
                                        "BalanceHeaderClick", "");
                                startActivity(dataEyeIntent);
                            }
                        }
                    }));

            // Once connected, an error beats everything else. Without an error, the service's
            // passes decide between purchase rows, an empty-state prompt, or an error row built
            // with null.
            if (DataEyeService.getInstance().isConnected()) {
                DataEyeError error = DataEyeService.getInstance().getError();
                if (error != null) {
                    listItems.add(new DataEyeErrorItem(error));
                } else {
                    if (DataEyeService.getInstance().hasPasses()) {
                        List<DataEyeAPI.PurchaseInfo> purchases = DataEyeService.getInstance()
                                .getPurchases();
                        if (purchases != null && purchases.size() > 0) {
                            for (DataEyeAPI.PurchaseInfo item : purchases) {
                                listItems.add(new DataEyePurchaseItem(item));
                            }
                        } else {
                            listItems.add(new DataEyeEmptyItem(
                                    getString(R.string.no_active_dataeye_passes),
                                    getString(R.string.click_to_open_dataeye_passes)));
                        }
                    } else {
                        listItems.add(new DataEyeErrorItem(null));
                    }
                }
            } else {
                // When not connected, a prompt advertising passes is shown.
                listItems.add(new DataEyeEmptyItem(
                        getString(R.string.new_dataeye_passes),
                        getString(R.string.click_to_open_dataeye_passes)));
            }
        }
    }

    /**
     * Static, so the listener holds no reference to the fragment. It starts the products screen
     * from the clicked view's context, passing the type's toString() as the PRODUCT_MODE extra.
     */
    private static View.OnClickListener createOpenProductsListener(final HomeProductType type) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                final Context context = v.getContext();
                final Intent intent = new Intent(context, ShowProductsActivity.class);
                intent.putExtra("PRODUCT_MODE", type.toString());
                context.startActivity(intent);
            }
        };
    }

    /**
     * Picks the lending header action: in-app loan products first, then the external loan app. If
     * neither is enabled it returns null, and the item click handler skips null listeners.
     */
    private View.OnClickListener createLendingClickListener() {
        final View.OnClickListener listener;
        if (FeatureFlags.loansEnabled) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(LoanProductsListActivity.createIntent(getActivity(),
                            2,
                            null));
                }
            };
        } else if (FeatureFlags.externalLinkEnabled) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.openLoanApp(getActivity());
                }
            };
        } else {
            listener = null;
        }
        return listener;
    }

    /**
     * Writes "last updated" text into the header field that belongs to the current layout mode. A
     * stored time of 0 or less clears the text.
     */
    private void updateLastUpdatedText() {
        TextView updateHeader;

        if (FeatureFlags.isCompactBalance()) {
            updateHeader = (TextView) getActivity().findViewById(R.id.core_balance_desc);
        }
        else {
            updateHeader = (TextView) getActivity().findViewById(R.id.last_update_field);
        }

        if (CacheManager.getLastUpdatedMillis() > 0) {
            long lastUpdated = CacheManager.getLastUpdatedMillis();
            String relativeTime = FormatUtils.getRelativeTime(getActivity(), lastUpdated);
            // The relative time is lowercased so it reads naturally inside the last_updated format
            // string.
            relativeTime = relativeTime.toLowerCase();
            updateHeader.setText(getResources().getString(R.string.last_updated, relativeTime));
        } else {
            updateHeader.setText("");
        }
    }

    /**
     * Three outcomes: no plan or an "unavailable" status opens the promo screen; "pending" does
     * nothing; any other status opens the favorite plan screen. Status checks ignore case.
     */
    private void openFavoritePlan() {
        if (favoritePlan != null
                && !favoritePlan.getStatus().equalsIgnoreCase("unavailable")) {

            if (!favoritePlan.getStatus().equalsIgnoreCase("pending")) {
                Intent intent = new Intent(getActivity(), FavoritePlanActivity.class);
                startActivity(intent);
            }
        } else {
            startActivity(PromoActivity.newIntent(getActivity()));
        }
    }

    /**
     * Checks run in order: no network at all, then (if the check is enabled and on mobile data) a
     * first data balance of zero or less. Either case shows the warning dialog first; otherwise
     * the top-up page opens directly.
     */
    private void startTopUp() {
        // No Internet connection
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AnalyticsTracker.trackEvent(
                    getActivity(),
                    "Balances",
                    "Recargar",
                    "CreditCard-NoInternet");

            showNoDataBalanceDialog();
        }
        // No Data Balance
        else if (FeatureFlags.isDataBalanceCheckEnabled()
                && NetworkUtils.getInstance().hasMobileDataConnection(getActivity())
                && dataBalances != null
                && !dataBalances.isEmpty()
                && dataBalances.get(0).getBalanceAmount().compareTo(BigDecimal.ZERO) <= 0) {

            AnalyticsTracker.trackEvent(
                    getActivity(),
                    "Balances",
                    "Recargar",
                    "CreditCard-NoDataBalance");

            showNoDataBalanceDialog();
        }
        // Open TopUp Page
        else {
            openCreditCardTopUp();
        }
    }

    private void openCreditCardTopUp() {
        AnalyticsTracker.trackEvent(getActivity(), "Balances", "Recargar",
                "OpenCreditCard");

        // The configured top-up URL is used as given, followed by "&msisdn=" and the formatted
        // number with its spaces removed.
        Uri uri = Uri.parse(AppSession.getInstance().getUserConfig().getCreditCardTopUpURL()
                + "&msisdn=" + PhoneNumberFormatter.getInstance().format(
                AppSession.getInstance().getMsisdn(),
                AppSession.getInstance().getCountryCode())
                .replace(" ", ""));

        // Uses a custom tab when the helper is bound and available, and otherwise falls back to
        // openUri.
        if (customTabsHelper != null && customTabsHelper.isAvailable()) {
            CustomTabsSession session = customTabsHelper.getSession();
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.darkblue));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsHelper.openCustomTab(getActivity(), customTabsIntent, uri, this);
        } else {
            openUri(getActivity(), uri);
        }
    }

    /**
     * Also serves as the CustomTabsHelper callback. It opens the link in any app that can view it,
     * and shows an error message when no such app exists.
     */
    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

        if (activities != null && !activities.isEmpty()) {
            startActivity(intent);
        } else {
            Dialogs.showMessage(getActivity(), R.string.credit_card_no_browser_error);
        }
    }

    /**
     * Warns that the top-up page may not load. Cancel only closes the dialog, while confirm opens
     * the top-up page anyway and then closes it.
     */
    private void showNoDataBalanceDialog() {
        final Dialog confirmDialog = new Dialog(getActivity());
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.confirm_action_dialog_layout);
        LinearLayout dialogBackground = (LinearLayout) confirmDialog
                .getWindow().findViewById(R.id.dialog_background);
        dialogBackground.setBackgroundResource(R.drawable.dialog_panel_voice_bg);

        TextView titleTextView = (TextView) confirmDialog.getWindow().findViewById
                (R.id.confirm_action_dialog_title);
        titleTextView.setText(getString(R.string.credit_card_confirm_no_data_balance_title));
        titleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

        TextView messageTextView = (TextView) confirmDialog
                .getWindow().findViewById(R.id.confirm_action_dialog_message);
        messageTextView.setText(getString(R.string.credit_card_confirm_no_data_balance_message));

        Button cancelButton = (Button) confirmDialog.getWindow()
                .findViewById(R.id.confirm_action_dialog_cancel_button);
        cancelButton.setText(getString(R.string.credit_card_confirm_no_data_balance_cancel_button));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        Button confirmButton = (Button) confirmDialog.getWindow()
                .findViewById(R.id.confirm_action_dialog_confirm_Button);
        confirmButton.setText(R.string.credit_card_confirm_no_data_balance_confirm_button);
        confirmButton.setBackgroundResource(R.drawable.purchase_button_background);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreditCardTopUp();
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    private void openTigoMoney() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            AnalyticsTracker.trackEvent(getActivity(), "Balances",
                    "Recargar", "OpenTigoMoney");
            getActivity().startActivity(intent);
        } else {
            AnalyticsTracker.trackEvent(getActivity(), "Balances",
                    "Recargar", "InstallTigoMoney");
            Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store" +
                    "/apps/details?id="));
            getActivity().startActivity(install);
        }
    }

    /**
     * Handles a stored push message that asks to open favorites. The category, the "Y" flag and
     * the feature flag must all match.
     */
    private void handleFavoritesPush() {
        String message = PushMessageStorage.getPushMessage(getActivity());

        if (!TextUtils.isEmpty(message)) {
            PushMessage pushMessage = PushMessage.create(message);

            if (!TextUtils.isEmpty(pushMessage.getDeepLinkProductCategory())
                    && !TextUtils.isEmpty(pushMessage.getDeepLinkFlag())
                    && pushMessage.getDeepLinkFlag().equalsIgnoreCase("Y")
                    && FeatureFlags.favoritePlanEnabled
                    && pushMessage.getDeepLinkProductCategory()
                    .equalsIgnoreCase("ShopFavorites")) {

                // The stored message is cleared before navigating, so later favorite plan
                // responses do not open the screen again.
                PushMessageStorage.clearPushMessage(getActivity());
                openFavoritePlan();
            }
        }
    }

    /**
     * Consumes a pending deep link for the favorites category. If the text after "//" is
     * "category/ShopFavorites", everything after the first "/" gives "ShopFavorites". Without
     * "//", indexOf returns -1 and only the first character is dropped.
     */
    private void handleDeepLinkCategory() {
        String pendingDeepLink = CacheManager.getDeepLink();
        if (!TextUtils.isEmpty(pendingDeepLink)) {
            // Drop everything up to and including "//"
            pendingDeepLink = pendingDeepLink.substring(pendingDeepLink.indexOf("//") + 2);

            if (pendingDeepLink.startsWith("category")) {
                String category = pendingDeepLink.substring(
                        pendingDeepLink.indexOf("/") + 1);

                // Only "ShopFavorites" is handled, and the deep link is cleared only in that case.
                // Other categories stay cached.
                switch (category) {
                    case "ShopFavorites":
                        CacheManager.clearDeepLink();
                        openFavoritePlan();
                        break;
                }
            }
        }
    }

    /**
     * Visibility policy for a section. In rebuildList and addBalanceSection, UNUSED and STEALTH
     * hide balance sections, while NORMAL and WINK_OUT both let them show.
     */
    public enum SectionMode {
        NORMAL,
        WINK_OUT,
        STEALTH,
        UNUSED;

        boolean matches(SectionMode other) { return other == this; }
    }

    /**
     * Progress of a section's last fetch. It starts at LOADING, the response handlers set DONE or
     * ERROR, and refreshClicked resets it to LOADING.
     */
    public enum LoadState {
        LOADING,
        DONE,
        ERROR;

        boolean matches(LoadState other) { return other == this; }
    }
}
