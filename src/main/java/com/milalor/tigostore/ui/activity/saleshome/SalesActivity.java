/*
 * Hosts the sales home as a two-page ViewPager, with the shop on page 0 and the balance on page 1,
 * and shows the current balance in a tappable label above it. onCreate sends the user to the
 * splash screen when no session is active; otherwise it binds the views, builds both fragments and
 * opens the page named by the "extra_sales_page" extra. Each onResume registers on the shared
 * EventBus and on a private Otto bus, asks for balances and purchase history, and handles any
 * cached deep link; onPause unregisters both buses. Once products data loads, cached push and
 * category deep links send the user to product, promo, loan or offer screens.
 */
package com.milalor.tigostore.ui.activity.saleshome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.util.PushMessageStorage;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.util.ViewAnimator;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PurchaseHistoryFetch;
import com.milalor.tigostore.dao.events.PurchaseHistoryResponse;
import com.milalor.tigostore.dao.events.mfs.MfsAccountStatusFetch;
import com.milalor.tigostore.model.AppDeepLink;
import com.milalor.tigostore.model.PurchaseHistory;
import com.milalor.tigostore.service.DataEyeService;
import com.milalor.tigostore.ui.activity.balance.BalanceFragment;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.ui.activity.promo.PromoActivity;
import com.milalor.tigostore.ui.activity.showproducts.LoanProductsListActivity;
import com.milalor.tigostore.ui.activity.showproducts.ShowProductsActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;
import com.milalor.tigostore.view.SlidingTabLayout;

import java.math.BigDecimal;

public class SalesActivity extends AppCompatActivity {
    private static final String TAG = SalesActivity.class.getSimpleName();

    @BindView(R.id.balance_amount)
    TextView mBalanceAmountTextView;
    /**
     * The generated binding looks this view up as optional, unlike the other three bound views.
     */
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.home_ViewPager)
    ViewPager mViewPager;

    /**
     * Both fragments are built once per successful onCreate and handed to the pager by
     * TabPagerAdapter.getItem; the shop fragment also gets the private bus.
     */
    private SalesHomeFragment salesHomeFragment;
    private BalanceFragment balanceFragment;

    /**
     * Worked out once per instance from the current country; it gates the promo screen for both
     * category and push deep links.
     */
    private final boolean promoEnabled = Country.isCurrent(Country.COLOMBIA, Country.GUATEMALA, Country.PARAGUAY);

    /**
     * Stays null until the first successful BalancesResponse; while it is null, refreshBalanceText
     * shows an empty label.
     */
    private BigDecimal balance = null;
    /**
     * Replaced on each successful PurchaseHistoryResponse.
     */
    private PurchaseHistory purchaseHistory = null;

    /**
     * Private Otto bus shared with SalesHomeFragment through setBus. It is registered in onResume
     * and unregistered in onPause, so events posted on it, such as SwitchToBalancesEvent, reach
     * this activity only while it is resumed.
     */
    private com.squareup.otto.Bus bus = new com.squareup.otto.Bus();

    /**
     * Page 0 is the shop tab. onCreate only acts on the value 1, so this intent opens the pager's
     * default page.
     */
    public static Intent createShopIntent(Context context) {
        Intent intent = new Intent(context, SalesActivity.class);
        intent.putExtra("extra_sales_page", 0);
        return intent;
    }

    /**
     * onCreate reads 1 from "extra_sales_page" and calls setCurrentItem(1, true), so the activity
     * opens on the balance tab.
     */
    public static Intent createBalanceIntent(Context context) {
        Intent intent = new Intent(context, SalesActivity.class);
        intent.putExtra("extra_sales_page", 1);
        return intent;
    }

    /**
     * Joins the R.string.mi_saldo text, a space and CurrencyFormatter's output for the balance; a
     * null balance clears the label instead.
     */
    private void refreshBalanceText() {
        if (balance == null) {
            setBalanceText("");
        } else {
            String formatted = CurrencyFormatter.format(balance);
            setBalanceText(getResources().getString(R.string.mi_saldo) + " " + formatted);
        }
    }

    /**
     * The old text is read before setText, so the check compares against the previous value. It
     * animates only on a change to a non-empty text, so clearing the label or showing the same
     * balance again does not call ViewAnimator.animateUpdate.
     */
    private void setBalanceText(String text) {
        if (mBalanceAmountTextView != null) {
            String currentText = mBalanceAmountTextView.getText().toString();
            mBalanceAmountTextView.setText(text);
            if (!currentText.equals(text) && !text.equals("")) {
                ViewAnimator.animateUpdate(mBalanceAmountTextView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        // Without a valid session no views are bound, so the view fields stay null; this is why
        // onStart, handleDeepLink, setBalanceText and onBalanceClicked check for null.
        if (!AppSession.getInstance().isSessionActive()) {
            // The splash screen is started without a transition animation, and this method calls
            // no finish() on this activity.
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } else {
            ButterKnife.bind(this);
            salesHomeFragment = SalesHomeFragment.newInstance();
            balanceFragment = BalanceFragment.newInstance();
            salesHomeFragment.setBus(bus);
            // The adapter hands out the two fragments built just above, so they must exist before
            // setAdapter is called.
            mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

            mSlidingTabLayout.setCustomTabView(R.layout.custom_tab_title, R.id.tabtext);
            mSlidingTabLayout.setViewPager(mViewPager);

            // Bundle.getInt returns 0 for a missing key, so with no extra, or with any value other
            // than 1, the pager stays on page 0.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getInt("extra_sales_page") == 1) {
                    mViewPager.setCurrentItem(1, true);
                }
            }

            setSupportActionBar(mToolbar);
            getSupportActionBar().setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.action_bar_sales_home_drawable));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // This listener fires only when the page changes; onStart reports the page that is
            // showing when the activity becomes visible.
            mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    trackPageView(position);
                }
            });

            // Starts the DataEye service on each successful onCreate, and only when its feature
            // flag is on.
            if (FeatureFlags.isDataEyeEnabled()) {
                DataEyeService.getInstance().start();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mViewPager is null when onCreate went to the splash screen; then no screen is reported.
        if (mViewPager != null) {
            trackPageView(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back to the splash screen when the session is gone or idle for more than five minutes
        if (!AppSession.getInstance().isSessionActive() || System.currentTimeMillis() - CacheManager.getLastPauseTime() > 300000) {
            // With the session marked inactive, a new onCreate of this activity also goes to the
            // splash screen until the session is active again.
            AppSession.getInstance().setSessionActive(false);

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both buses are registered before the fetches are posted, so a response that comes back
        // at once still finds the handlers registered. Balances and history are fetched again on
        // every resume.
        bus.register(this);

        EventBus.getInstance().register(this);

        EventBus.getInstance().post(new BalancesFetch());
        EventBus.getInstance().post(new PurchaseHistoryFetch());

        if (FeatureFlags.mfsEnabled) {
            EventBus.getInstance().post(new MfsAccountStatusFetch());
        }

        // Set to true here and back to false in onPause.
        AppSession.getInstance().setInForeground(true);
        // Runs on every resume, so a link cached while the activity was in the background is
        // handled when it comes back.
        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so the @Subscribe handlers only run between
        // onResume and onPause.
        EventBus.getInstance().unregister(this);

        bus.unregister(this);

        AppSession.getInstance().setInForeground(false);
    }

    /**
     * A cached link that AppDeepLink parses is opened only when its feature is
     * TIGO_MONEY_PURCHASE, and it is cleared either way. Any other link loses its query, is saved
     * back, and its text after "//" is checked for "top" paths. Category paths stay cached for
     * handleCategoryDeepLink, which runs once products data arrives.
     */
    private void handleDeepLink() {
        if (!CacheManager.getDeepLink().equalsIgnoreCase("")) {
            String link_text = CacheManager.getDeepLink();

            AppDeepLink nativeUrl = AppDeepLink.parse(Uri.parse(link_text));

            if (nativeUrl != null) {
                if (nativeUrl.getFeature() == AppDeepLink.AppDeepLinkFeature.TIGO_MONEY_PURCHASE) {
                    ProductNavigator.openDeepLink(this, nativeUrl);
                }
                CacheManager.clearDeepLink();
                return;
            }

            if (link_text.contains("?")) {
                //remove query params
                link_text = link_text.substring(0, link_text.indexOf("?"));
                CacheManager.setDeepLink(link_text);
            }

            String path = link_text.substring(link_text.indexOf("//") + 2);
            if (path.equalsIgnoreCase("top/balances")) {
                // When the pager is not bound, the link stays cached for a later attempt.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                    CacheManager.clearDeepLink();
                }
            } else if (path.startsWith("top")) {
                CacheManager.clearDeepLink();
            }
        }
    }

    @Subscribe
    public void onBalancesSuccess(BalancesResponse response) {
        if (response.success()) {
            // Only the first entry of the core balance array is shown.
            balance = response.payload().getCoreBalanceArray().get(0).getBalanceAmount();
            refreshBalanceText();
        } else {
            Logger.debug("ACME_BUS", "SalesActivity.onBalancesFail :" + response.resultCode());
        }
    }

    @Subscribe
    public void onPurchaseHistoryResponse(PurchaseHistoryResponse response) {
        if (response.success()) {
            purchaseHistory = response.payload();
        } else {
            Logger.debug("ACME_BUS", "SalesActivity.onPurchaseHistoryFail :" + response.resultCode());
        }
    }

    @Subscribe
    public void onProductsDataSuccess(ProductsDataResponse response) {
        if (response.success()) {
            // Push-message links are handled before cached category links, and both wait for
            // products data to load successfully.
            handlePushMessageDeepLink();
            handleCategoryDeepLink();
        } else {
            // On failure the cached deep links stay in place, and the failure is reported to
            // analytics.
            Logger.debug("ACME_BUS", "SalesHomeFragment.ProductsDataFail() called: " + response.resultCode());
            AnalyticsTracker.trackProductsDataFailure(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Applies the balance label again each time the options menu is created.
        refreshBalanceText();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // NavUtils returns to the parent activity declared for this activity, here without a
            // transition animation.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the launcher home screen instead of finishing this activity, so the activity
        // stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @OnClick(R.id.balance_amount)
    public void onBalanceClicked() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Position 0 is reported as ShopHome and 1 as BalancesHome; any other position is reported as
     * PromoHome.
     */
    private void trackPageView(int position) {
        if (position == 1) {
            AnalyticsTracker.trackScreen(this, "BalancesHome");
        } else if (position == 0) {
            AnalyticsTracker.trackScreen(this, "ShopHome");
        } else {
            AnalyticsTracker.trackScreen(this, "PromoHome");
        }
    }

    /**
     * Hands out the two prebuilt fragments. Because getCount is 2, getItem and getPageTitle are
     * asked only for positions 0 and 1, and tabTitles must keep one entry per page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final int[] tabTitles = {R.string.shop, R.string.balance};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return salesHomeFragment;
                case 1:
                    return balanceFragment;
            }
            throw new IllegalArgumentException("Menu does not exist");
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }
    }

    /**
     * Expects a path of the form "category/<rest>", where rest is everything after the first "/".
     * Exact names are handled in the switch and cleared, except "ShopFavorites", which returns and
     * stays cached. After the switch, the substring checks run on the same rest. Example:
     * "category/internet/product/55" skips the switch and sends product "55" with mode "internet"
     * to openProductsFromDeepLink.
     */
    private void handleCategoryDeepLink() {
        String link_text = CacheManager.getDeepLink();

        if (!TextUtils.isEmpty(link_text)) {
            String path = link_text.substring(link_text.indexOf("//") + 2);

            if (path.startsWith("category")) {
                String category = path.substring(path.indexOf("/") + 1);
                switch (category) {
                    case "internet":
                        startShowProducts(HomeProductType.DATA);
                        CacheManager.clearDeepLink();
                        break;
                    case "voice":
                        startShowProducts(HomeProductType.VOICE);
                        CacheManager.clearDeepLink();
                        break;
                    case "sms":
                        startShowProducts(HomeProductType.SMS);
                        CacheManager.clearDeepLink();
                        break;
                    case "combos":
                        startShowProducts(HomeProductType.COMBO);
                        CacheManager.clearDeepLink();
                        break;
                    case "promos":
                        // With promos disabled, the link is still cleared and no screen opens.
                        if (promoEnabled) {
                            startActivity(PromoActivity.newIntent(this));
                        }

                        CacheManager.clearDeepLink();
                        break;
                    case "app_pass":
                        if (FeatureFlags.isDataEyeEnabled()) {
                            Intent intent = new Intent(SalesActivity.this, DataEyeOffersActivity.class);
                            startActivity(intent);
                        }

                        // Cleared by saving an empty string rather than through clearDeepLink.
                        CacheManager.setDeepLink("");
                        break;
                    case "ShopFavorites":
                        return;
                    default:
                        break;
                }
                // The loan checks come before the generic "product" check. For example,
                // "ShopLoanProducts/product/7" opens loan type 1 with product id "7" instead of a
                // product list. "ShopLoanBalanceProducts" maps to type 2 and
                // "ShopLoanEmergencyProducts" to type 3.
                if (category.contains("ShopLoanBalanceProducts")) {
                    openLoanProducts(category, 2);
                } else if (category.contains("ShopLoanEmergencyProducts")) {
                    openLoanProducts(category, 3);
                } else if (category.contains("ShopLoanProducts")) {
                    openLoanProducts(category, 1);
                } else if (category.contains("product") && category.contains("/")) {
                    CacheManager.clearDeepLink();
                    openProductsFromDeepLink(category.substring(category.lastIndexOf("/") + 1), category.substring(0, category.indexOf("/")));
                } else if (category.contains("promotion")) {
                    if (promoEnabled) {
                        CacheManager.clearDeepLink();
                        CacheManager.setPendingPromotionId(category.substring(category.lastIndexOf("/") + 1));
                        startActivity(PromoActivity.newIntent(this));
                    }
                } else if (FeatureFlags.isDataEyeEnabled() && category.contains("offer")) {
                    CacheManager.clearDeepLink();
                    CacheManager.setPendingOfferId(category.substring(category.lastIndexOf("/") + 1));
                    Intent intent = new Intent(this, DataEyeOffersActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Stores the product id for the product screen, then opens the list that matches the mode
     * compared in lowercase. The mode word here is "combo", while the category switch uses
     * "combos". For an unknown mode the id is still stored but no screen opens.
     */
    private void openProductsFromDeepLink(String product, String productMode) {
        if (!TextUtils.isEmpty(product) && !TextUtils.isEmpty(productMode)) {
            CacheManager.setDeepLinkProductId(product);
            switch (productMode.toLowerCase()) {
                case "internet":
                    ShowProductsActivity.start(this, HomeProductType.DATA);
                    break;
                case "voice":
                    ShowProductsActivity.start(this, HomeProductType.VOICE);
                    break;
                case "sms":
                    ShowProductsActivity.start(this, HomeProductType.SMS);
                    break;
                case "combo":
                    ShowProductsActivity.start(this, HomeProductType.COMBO);
                    break;
            }
        }
    }

    /**
     * Passes the product type as its toString under "PRODUCT_MODE" and opens the screen without
     * animation.
     */
    private void startShowProducts(HomeProductType productType) {
        Intent intent = new Intent(getApplicationContext(), ShowProductsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("PRODUCT_MODE", productType.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    /**
     * Acts only on a stored push with a non-empty category and the flag "Y" in any case. The
     * promo, loan and app-pass branches clear the stored push and return. A favourites push
     * returns and leaves it stored. The data, voice, SMS and combo branches, and categories that
     * match nothing, fall through to the re-save at the end.
     */
    private void handlePushMessageDeepLink() {
        String pushText = PushMessageStorage.getPushMessage(this);

        if (!TextUtils.isEmpty(pushText)) {
            PushMessage pushMessage = PushMessage.create(pushText);

            if (!TextUtils.isEmpty(pushMessage.getDeepLinkProductCategory()) &&
                    !TextUtils.isEmpty(pushMessage.getDeepLinkFlag()) &&
                    pushMessage.getDeepLinkFlag().equalsIgnoreCase("Y")) {
                // A favourites push is left to the balance tab; any other is acted on, and so
                // reported, once.
                boolean favorites = FeatureFlags.favoritePlanEnabled
                        && pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopFavorites");
                if (!favorites) {
                    AnalyticsTracker.trackPushAppOpen(this, pushMessage);
                }

                // Category names are matched ignoring case, for example "shopdata" opens the data
                // list.
                if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopData")) {
                    startShowProducts(HomeProductType.DATA);
                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopVoice")) {
                    startShowProducts(HomeProductType.VOICE);
                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopMessages")) {
                    startShowProducts(HomeProductType.SMS);
                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopCombo")) {
                    startShowProducts(HomeProductType.COMBO);
                } else if (promoEnabled && pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopPromo")) {
                    if (!TextUtils.isEmpty(pushMessage.getDeepLinkProduct())) {
                        CacheManager.setPendingPromotionId(pushMessage.getDeepLinkProduct());
                    }
                    PushMessageStorage.clearPushMessage(this);
                    startActivity(PromoActivity.newIntent(this));
                    return;
                } else if (favorites) {
                    return;
                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopLoanBalanceProducts")) {
                    openLoanProductsFromPush(pushMessage, 2);
                    return;

                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopLoanEmergencyProducts")) {
                    openLoanProductsFromPush(pushMessage, 3);
                    return;

                } else if (pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopLoanProducts")) {
                    openLoanProductsFromPush(pushMessage, 1);
                    return;

                } else if (FeatureFlags.isDataEyeEnabled() && pushMessage.getDeepLinkProductCategory().equalsIgnoreCase("ShopAppPass")) {
                    if (!TextUtils.isEmpty(pushMessage.getDeepLinkProduct())) {
                        CacheManager.setPendingOfferId(pushMessage.getDeepLinkProduct());
                    }
                    PushMessageStorage.savePushMessage(this, "");
                    Intent intent = new Intent(this, DataEyeOffersActivity.class);
                    startActivity(intent);
                    return;
                }

                // Saves the push again, rebuilt from its campaign name, flag, page and product
                // with an empty final field.
                PushMessageStorage.savePushMessage(this, new PushMessage(pushMessage.getCampaignName(), pushMessage.getDeepLinkFlag(),
                        pushMessage.getDeepLinkPage(), pushMessage.getDeepLinkProduct(), "").serialize());
            }
        }
    }

    /**
     * Clears the cached link even when the loans flag is off. The product id is passed only when
     * the category contains "product": "ShopLoanProducts/product/7" gives "7", and
     * "ShopLoanProducts" gives null.
     */
    private void openLoanProducts(String category, int loanType){
        CacheManager.clearDeepLink();

        if(FeatureFlags.loansEnabled){
            startActivity(LoanProductsListActivity.createIntent(this, loanType, category.contains("product") ?
                    category.substring(category.lastIndexOf("/") + 1) : null));
        }
    }

    /**
     * Clears the stored push even when loans are disabled; a push with no product passes null as
     * the product id.
     */
    private void openLoanProductsFromPush(PushMessage pushMessage, int loanType){
        PushMessageStorage.clearPushMessage(this);

        if(FeatureFlags.loansEnabled){
            startActivity(LoanProductsListActivity.createIntent(this, loanType, !TextUtils.isEmpty(pushMessage.getDeepLinkProduct()) ?
                    pushMessage.getDeepLinkProduct() : null));
        }
    }

    @Subscribe
    public void onSwitchToBalancesEvent(SwitchToBalancesEvent event){
        // Reached through the private Otto bus; it moves to the balance page with animation.
        mViewPager.setCurrentItem(1, true);
    }

    /**
     * Marker event with no fields; receiving it is enough to switch tabs.
     */
    public static class SwitchToBalancesEvent {}
}
