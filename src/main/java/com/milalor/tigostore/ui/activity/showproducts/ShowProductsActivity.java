/*
 * Shows the products of one category (voice, SMS, data or combo) chosen by an intent extra: a
 * header banner above a list that mixes plain products and loan products. onResume registers on
 * the event bus and posts fetch events, and the @Subscribe handlers store each payload in fields
 * (products, balance, lastPurchase, promotion, loanProductsArray, loanProduct). After each payload
 * the handler calls updateHeader and/or rebuildItemList, which read those same fields, so what is
 * drawn depends on which responses have arrived so far. A deep-link product id, taken from a
 * stored push or from the cache, is opened once a matching product or loan appears. Handlers only
 * receive events between onResume and onPause, while the activity is registered.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreResponse;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.LoanProductsArray;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.IntentHelper;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.util.PushMessageStorage;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.LoanProductHelper;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PromotionsListResponse;
import com.milalor.tigostore.dao.events.PurchaseHistoryFetch;
import com.milalor.tigostore.dao.events.PurchaseHistoryResponse;
import com.milalor.tigostore.model.LastPurchaseItem;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.Promotion;
import com.milalor.tigostore.model.PromotionsList;
import com.milalor.tigostore.model.PurchaseHistoryItem;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ShowProductsActivity extends android.support.v7.app.AppCompatActivity {

    private static final String TAG = ShowProductsActivity.class.getSimpleName();
    /**
     * Extra key for the category. createIntent stores the enum as a string, and onCreate parses it
     * back with HomeProductType.valueOf, so the stored string must be the constant's name.
     */
    private static final String PRODUCT_MODE = "PRODUCT_MODE";
    boolean productSelected;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.icon)
    ImageView categoryIcon;

    // Balance
    @BindView(R.id.balance_amount)
    TextView mBalanceTextView;

    @BindView(R.id.product_purchase_layout)
    LinearLayout mProductPurchaseLayout;

    /**
     * Stays null until a successful SubscriberScoreResponse. onSubscriberScoreResponse only stores
     * the score; the loan is chosen again only when the next loan-products response arrives.
     */
    protected SubscriberScore subscriberScore = null;

    private Promotion promotion;
    /**
     * Stays VOICE when the intent carries no mode. In the last-purchase branch, updateHeader
     * overwrites it with the category of the product it shows, and later extractProducts,
     * extractLastPurchase and isMatchingCategory read the new value.
     */
    protected HomeProductType productMode = HomeProductType.VOICE;

    /**
     * Starts at zero, so until a balance arrives no positive-priced product counts as affordable.
     * With a zero balance, hasFewAffordableProducts is true and loans are listed first.
     */
    private BigDecimal balance = BigDecimal.ZERO;

    /**
     * Non-null placeholder used until purchase history arrives. Because it is not null,
     * findLastPurchase searches for its id instead of returning early; it only matches a product
     * whose id is that same string.
     */
    private PurchaseHistoryItem lastPurchase = new PurchaseHistoryItem(new Date(), "0");

    protected LoanProductsArray loanProductsArray = null;
    private LoanProduct loanProduct = null;

    /**
     * Id of a product to open automatically. Each opener sets it to null after navigating, so the
     * product opens at most once even though later responses call the openers again.
     */
    private String deepLinkProductId;
    boolean balanceLoaded;

    /**
     * This is the same list instance handed to the adapter. rebuildItemList clears and refills it
     * in place and never replaces it, so the adapter keeps seeing the current items.
     */
    private ArrayList<LoanProductItem> items = new ArrayList<>();
    private LoanProductsAdapter adapter;
    /**
     * Starts as an empty list, not null, so the loops in updateHeader, countAffordableProducts and
     * rebuildItemList run safely before any product data arrives.
     */
    private List<ProductItem> products = Collections.emptyList();

    /**
     * Builds the intent that names the category to show. The mode is written as a string so
     * onCreate can read it back with valueOf.
     */
    public static Intent createIntent(Context context, HomeProductType productMode) {
        Intent intent = new Intent(context, ShowProductsActivity.class);
        intent.putExtra(PRODUCT_MODE, productMode.toString());
        return intent;
    }

    public static void start(Context context, HomeProductType productMode) {
        context.startActivity(createIntent(context, productMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_products);

        ButterKnife.bind(this);
        // Parses the mode only when the extra is present; otherwise the VOICE default stays and a
        // warning is logged.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(PRODUCT_MODE)) {
            productMode = HomeProductType.valueOf(getIntent().getExtras().getString(PRODUCT_MODE));

        } else {
            Logger.warn(TAG, "ShowProductsActivity started without a ProductCategory");
        }

        balanceLoaded = false;

        // This starts SplashActivity and finishes this screen but does not return, so the rest of
        // onCreate still runs on this instance.
        if (!AppSession.getInstance().isSessionActive()) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
            finish();
        }

        // The toolbar's navigation button goes to SalesActivity with CLEAR_TOP and closes this
        // screen, the same path as onBackPressed.
        mToolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SalesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                finish();
            }
        });

        // At this point the balance is still zero, so the label shows a zero amount until
        // onBalancesResponse replaces it.
        updateBalanceText();

        // Reads a stored push message. Its deep-link product is taken only when the flag equals
        // "Y" (case ignored), and only then is the message cleared, so it is not applied twice.
        String pushMessages = PushMessageStorage.getPushMessage(this);
        if (!TextUtils.isEmpty(pushMessages)) {
            PushMessage storedPush = PushMessage.create(pushMessages);
            if (storedPush != null && storedPush.getDeepLinkFlag() != null
                    && storedPush.getDeepLinkFlag().equalsIgnoreCase("Y")) {
                deepLinkProductId = storedPush.getDeepLinkProduct();
                PushMessageStorage.clearPushMessage(this);
            }
        }

        //Check session cache for deeplinks
        if(!CacheManager.getDeepLinkProductId().equalsIgnoreCase("")){
            // Runs after the push check, so when both sources hold an id, the cached one wins. The
            // cache entry is cleared so the id is consumed once.
            deepLinkProductId = CacheManager.getDeepLinkProductId();
            CacheManager.clearDeepLinkProductId();
        }

        // Draws the header before any data exists. With products empty and loanProduct null, the
        // last-purchase branch finds no product and hides the price.
        updateHeader();

        // Creates the adapter. rebuildItemList calls adapter.notifyDataSetChanged, so this must
        // run before any other call to rebuildItemList, including the one in onResume.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sales_product_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter wraps the shared items list, which later rebuilds refill in place.
        adapter = new LoanProductsAdapter(items);
        recyclerView.setAdapter(adapter);
        rebuildItemList();
    }

    /**
     * Fills the header in one of three ways, checked in this order. First a loan offer, when loans
     * are enabled, at most two products are affordable and a loan product has been resolved.
     * Otherwise a promotion banner, in data mode when a promotion is set. Otherwise the last
     * purchase in this category, or a featured affordable product. Each branch sets visibility,
     * texts, colours and the click listener again, because the method runs after every response.
     */
    public void updateHeader() {

        //Header Based on Last Purchase
        LinearLayout lastPurchaseHeader = (LinearLayout) findViewById(R.id.last_purchase_item_header);

        TextView lastPrice =
                (TextView) findViewById(R.id.last_price);

        TextView lastPurchaseDate =
                (TextView) findViewById(R.id.last_purchase_date);

        TextView lastProductName =
                (TextView) findViewById(R.id.last_product_name);

        TextView lastProductExpiration =
                (TextView) findViewById(R.id.last_product_expiration);

        final ViewGroup loanAppBanner = (ViewGroup) findViewById(R.id.header_loanapp_link);
        TextView loanAppText = (TextView) findViewById(R.id.header_loanapp_link_text);
        ImageView loanAppIcon = (ImageView) findViewById(R.id.header_loanapp_link_ic);
        final View bannerHorizontalSeparator = findViewById(R.id.banner_horizontal_separator);

        final ProductItem selectedProduct;
        // hasFewAffordableProducts is also true when there are no products or the balance is still
        // zero, so the loan branch can appear before balances load, as soon as loanProduct is set.
        if (FeatureFlags.loansEnabled && hasFewAffordableProducts() && loanProduct != null) {
            bannerHorizontalSeparator.setVisibility(View.GONE);
            categoryIcon.setImageResource(R.drawable.ic_lend);
            // Honduras and Bolivia show the loan's name; other countries show its label.
            lastProductName.setText(Country.isCurrent(Country.HONDURAS, Country.BOLIVIA)
                    ? loanProduct.getName() : loanProduct.getLabel());
            lastProductName.setTextColor(getResources().getColor(R.color.grey));

            lastProductExpiration.setVisibility(View.GONE);
            lastPrice.setVisibility(View.VISIBLE);

            // Unless the flag says otherwise, the shown price includes the fee. For example, a
            // price of 10 and a fee of 1 displays 11.
            BigDecimal price = FeatureFlags.SHOW_LOAN_PRICE_WITHOUT_FEE ? loanProduct.getPrice() :
                    loanProduct.getPrice().add(loanProduct.getFee());
            lastPrice.setText(CurrencyFormatter.format(price));
            lastPrice.setBackgroundColor(getResources().getColor(R.color.pink));

            if (Country.isCurrent(Country.BOLIVIA)) {
                lastPurchaseDate.setText(getString(R.string.product_banner_notice_balance_debt_bo, getModeTitle()));
            } else {
                lastPurchaseDate.setText(R.string.product_banner_notice_balance_debt);
            }

            lastPurchaseDate.setTextColor(getResources().getColor(R.color.pink));

            lastPurchaseHeader.setBackgroundColor(getResources().getColor(R.color.light_pink));

            // Tapping the loan header opens the loan product resolved for this category.
            lastPurchaseHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductNavigator.openLoanProduct(ShowProductsActivity.this, loanProduct, false);
                }
            });

            // The extra link row under the header appears only when this flag is on. It is tinted
            // pink to match the loan header and opens the loan app.
            if (FeatureFlags.LOAN_APP_LINK_ENABLED) {
                loanAppBanner.setVisibility(View.VISIBLE);
                loanAppIcon.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.MULTIPLY);
                loanAppText.setTextColor(getResources().getColor(R.color.pink));
                loanAppBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openLoanApp(ShowProductsActivity.this);
                    }
                });
            } else {
                loanAppBanner.setVisibility(View.GONE);
            }

        } else if (promotion != null && productMode != null && productMode.equals(HomeProductType.DATA)) {
            // This branch shows the promotion stored by onPromotionsListSuccess and links to
            // DataEyeOffersActivity. The separator reappears and the loan link is hidden, undoing
            // what the loan branch may have set on an earlier redraw.
            bannerHorizontalSeparator.setVisibility(View.VISIBLE);
            loanAppBanner.setVisibility(View.GONE);
            lastPurchaseHeader.setBackgroundColor(getResources().getColor(R.color.white));
            lastPurchaseHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each banner click is logged with the promotion's campaign and id before the
                    // offers screen opens.
                    AnalyticsTracker.trackEvent(ShowProductsActivity.this, promotion.getCampaignId(),
                            promotion.getId(), "BannerClick-DataCategory");
                    Intent intent = new Intent(ShowProductsActivity.this, DataEyeOffersActivity.class);
                    startActivity(intent);
                }
            });

            // Picasso loads the promotion icon into the category icon, and shows ic_promo_icon
            // both while loading and if the load fails.
            Picasso.with(this)
                    .load(promotion.getIcon())
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_promo_icon))
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_promo_icon)).into(categoryIcon);
            lastPurchaseDate.setTextColor(getResources().getColor(R.color.blue));
            lastPurchaseDate.setText(getResources().getString(R.string.new_item));

            lastProductName.setTextColor(getResources().getColor(R.color.dataeye_purple));
            lastProductName.setText(promotion.getName());

            lastProductExpiration.setTextColor(getResources().getColor(R.color.blue));
            lastProductExpiration.setText(promotion.getShortDescription());
            lastProductExpiration.setVisibility(View.VISIBLE);

            lastPrice.setTextColor(getResources().getColor(R.color.white));
            lastPrice.setBackgroundResource(R.color.darkblue);
            lastPrice.setVisibility(View.VISIBLE);
            lastPrice.setText(getString(R.string.dataeye_home_banner_button_text));
            // An impression is logged every time this branch runs, so each response that redraws
            // the header here logs another impression.
            AnalyticsTracker.trackEvent(this, promotion.getCampaignId(), promotion.getId(),
                    "BannerImpression-DataCategory", "1");
        } else {
            // Last-purchase branch: the loan link is always hidden here.
            loanAppBanner.setVisibility(View.GONE);

            // Finds the product in the current list whose id matches the last purchase for this
            // category, or null when nothing matches.
            LastPurchaseItem lastPurchaseItem = findLastPurchase(products, lastPurchase);

            boolean showLastPurchaseView = true;
            // No last purchase: an affordable product is featured instead
            if (lastPurchaseItem == null || lastPurchaseItem.getProduct() == null) {
                showLastPurchaseView = false;
            }

            // Uses the last-purchased product when one was found; otherwise the affordable product
            // chosen by findAffordableProduct, which is null only when the list is empty or a
            // price is null.
            selectedProduct = selectProduct(showLastPurchaseView, lastPurchaseItem);

            lastPrice.setVisibility(View.VISIBLE);

            if (selectedProduct != null) {
                // Set the current page mode to match that of the substituted product
                productMode = HomeProductType.valueOf(selectedProduct.getClassification());
                // productMode has just been reassigned from the product's classification, so the
                // colour, title, background and icon follow the shown product. A classification
                // that is not a HomeProductType name makes valueOf throw IllegalArgumentException.
                int modeColor = getResources().getColor(productMode.colorRes);
                mPageTitle.setText(getModeTitle());
                lastPurchaseHeader.setBackgroundResource(productMode.backgroundRes);

                categoryIcon.setImageResource(productMode.iconRes);

                lastProductName.setText(Country.isCurrent(Country.PARAGUAY) ? selectedProduct.getShortName() : selectedProduct.getName());

                // The caption tells whether the product is the user's last purchase or a featured
                // one.
                int lastPurchaseTextRes = showLastPurchaseView
                        ? R.string.last_purchase_date
                        : R.string.featured_item;

                lastPurchaseDate.setText(getResources().getString(lastPurchaseTextRes));
                lastPurchaseDate.setTextColor(modeColor);

                lastPrice.setBackgroundColor(modeColor);

                String expirationString = selectedProduct.getExpirationString();
                if (TextUtils.isEmpty(expirationString)) {
                    lastProductExpiration.setVisibility(View.GONE);
                } else {
                    lastProductExpiration.setVisibility(View.VISIBLE);
                    if (selectedProduct.isSubscriptionProduct()
                            && Country.isCurrent(Country.GUATEMALA)) {
                        // Guatemalan subscription products show their renewal period instead of
                        // the expiration text.
                        lastProductExpiration.setText(selectedProduct.getRenewalPeriod());
                    } else {
                        // Expiration text whose first character is a digit gets the expires_in
                        // prefix; any other text gets expires. For example, "30 days" becomes the
                        // expires_in string followed by a space and "30 days".
                        lastProductExpiration.setText(String.format("%s %s",
                                getResources().getString(Character.isDigit(expirationString.charAt(0))
                                        ? R.string.expires_in : R.string.expires), expirationString));
                    }
                }

                lastPrice.setText(CurrencyFormatter.format(selectedProduct.getPrice()));
            } else {
                // With no product to feature, the price badge is hidden; this is the same view as
                // lastPrice.
                TextView lastPriceTextView =
                        (TextView) findViewById(R.id.last_price);
                lastPriceTextView.setVisibility(View.GONE);
            }

            // The listener captures selectedProduct. When it is null, the tap only resets
            // productSelected and opens nothing.
            lastPurchaseHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productSelected = false;
                    if (selectedProduct != null) {
                        ProductNavigator.openProduct(ShowProductsActivity.this, selectedProduct);
                    }
                }
            });
        }
    }

    public String getModeTitle() {
        return getString(productMode.titleRes);
    }

    /**
     * Callers pass showLastPurchaseView as true only when lastPurchaseItem and its product are
     * non-null, so the first branch cannot dereference null.
     */
    protected ProductItem selectProduct(boolean showLastPurchaseView, LastPurchaseItem lastPurchaseItem) {
        return showLastPurchaseView ? lastPurchaseItem.getProduct() : findAffordableProduct();
    }

    /**
     * Tapping the page title closes the screen without an animation.
     */
    @OnClick(R.id.page_title)
    public void onTitleClicked() {
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    /**
     * Switches between the product views and the "no packs" message, depending on whether the
     * current mode has any products.
     */
    private void updateProductVisibility() {

        LinearLayout lastPurchaseLayout =
                (LinearLayout) findViewById(R.id.last_purchase_item_header);
        LinearLayout alreadyHaveAPackLayout =
                (LinearLayout) findViewById(R.id.already_have_pack_layout);
        TextView alreadyHaveAPackTextView =
                (TextView) findViewById(R.id.already_have_pack_textView);

        LinearLayout productsLayout =
                (LinearLayout) findViewById(R.id.sales_product_linear_layout);

        boolean haveAPack = false;
        // A null or empty product list shows the no_packs_available text, hides the header and the
        // list, and logs an analytics error event.
        if (products != null && !products.isEmpty()) {
            haveAPack = false;
        } else {
            alreadyHaveAPackTextView.setText(getString(R.string.no_packs_available));
            haveAPack = true;
        }

        if (haveAPack) {

            alreadyHaveAPackLayout.setVisibility(View.VISIBLE);
            lastPurchaseLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.GONE);

            AnalyticsTracker.trackEvent(this, "Errors", "NullProducts",
                    "ActivePackInCategory",
                    "TRUE");
        } else {
            alreadyHaveAPackLayout.setVisibility(View.GONE);
            lastPurchaseLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.VISIBLE);
            // Deep links to plain products are tried only when products exist; loan deep links are
            // tried in onLoanProductsArrayResponse.
            openDeepLinkProduct();
        }

        // The listener is set on every call, whichever layout is shown, and opens the shop intent
        // of SalesActivity.
        Button checkBalancesButton =
                (Button) findViewById(R.id.check_balances_Button);

        checkBalancesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SalesActivity.createShopIntent(ShowProductsActivity.this));
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
            }
        });
    }

    /**
     * Picks the priciest product costing strictly less than the balance, else the cheapest
     * product. With prices 5, 12 and 20: a balance of 15 gives 12; a balance of 12 gives 5,
     * because 12 is not below 12; a balance of 3 gives 5. On equal prices the first one in the
     * list is kept. An empty list gives null.
     */
    private ProductItem findAffordableProduct() {
        ProductItem mostExpensiveProduct = null;
        ProductItem cheapestProduct = null;
        try {
            //check which is the most expensive product that the user can afford
            {
                BigDecimal bigDec = BigDecimal.ZERO;
                BigDecimal bigDecCheapest = BigDecimal.ZERO;
                Iterator<ProductItem> it = products.iterator();
                while (it.hasNext()) {
                    ProductItem productItem = it.next();

                    // The upper bound is strict, unlike countAffordableProducts, which counts
                    // prices equal to the balance.
                    if ((productItem.getPrice().compareTo(bigDec) > 0) &&
                            productItem.getPrice().compareTo(balance) < 0) {
                        bigDec = productItem.getPrice();
                        mostExpensiveProduct = productItem;
                    }

                    // The null check seeds the cheapest product with the first item, since
                    // bigDecCheapest starts at zero and no price would compare below it.
                    if (cheapestProduct == null
                            || productItem.getPrice().compareTo(bigDecCheapest) < 0) {
                        bigDecCheapest = productItem.getPrice();
                        cheapestProduct = productItem;
                    }
                }

                // If an affordable product was found, return it; otherwise fall back to the cheapest one
                if (mostExpensiveProduct != null) {
                    cheapestProduct = mostExpensiveProduct;
                }
            }

        } catch (NullPointerException e) {
            // A product with a null price ends up here, and the method returns null, so the header
            // shows no featured product.
            Logger.error(TAG, "Null pointer exception", e);
            cheapestProduct = null;
        }
        return cheapestProduct;
    }

    /**
     * Writes the mi_saldo label, a space and the formatted balance into the balance view. It skips
     * the write when the view is not bound.
     */
    private void updateBalanceText() {
        String balanceTxt = CurrencyFormatter.format(balance);
        String spacer = " ";
        String welcomeMessage = getResources().getString(R.string.mi_saldo);
        String msg = welcomeMessage + spacer + balanceTxt;

        if (mBalanceTextView != null) {
            mBalanceTextView.setText(msg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Refreshes the balance text whenever the options menu is created.
        updateBalanceText();
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.balance_amount)
    public void onBalanceClicked() {
        // A tap on the balance navigates up to the parent activity within this task.
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name comes from the mode at start time, before updateHeader may switch the
        // mode to that of the shown product.
        AnalyticsTracker.trackScreen(this, getModeKey());
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // When coming back to this screen, the user is sent to the splash screen if the session is
        // inactive or if more than 300000 ms have passed since the pause time recorded in onPause.
        // The session is marked inactive first.
        if (!AppSession.getInstance().isSessionActive()
                || (System.currentTimeMillis() - CacheManager.getLastPauseTime()) > 300000L) {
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
        // Marks the app as being in the foreground; onPause clears this flag.
        AppSession.getInstance().setInForeground(true);

        // Register to the EventBus
        EventBus.getInstance().register(this);

        // Fetches are posted only after registering, so the responses reach this activity's
        // handlers. rebuildItemList then redraws the list from whatever state is already held.
        fetchData();
        rebuildItemList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume. Responses that arrive while
        // the screen is paused are not delivered to this instance.
        EventBus.getInstance().unregister(this);
        AppSession.getInstance().setInForeground(false);

        // The recorded time is what onRestart compares against to decide whether the session has
        // timed out.
        CacheManager.recordPauseTime();
    }

    /**
     * Fetch fresh data.
     */
    protected void fetchData() {
        // Requests products, balances and purchase history every time. No promotions fetch is
        // posted here, so onPromotionsListSuccess runs only when some other poster supplies a
        // PromotionsListResponse.
        EventBus.getInstance().post(new ProductsDataFetch());
        EventBus.getInstance().post(new BalancesFetch());
        EventBus.getInstance().post(new PurchaseHistoryFetch());

        if (FeatureFlags.loansEnabled) {
            // The score and the loan products are requested together, but their responses can
            // arrive in either order.
            EventBus.getInstance().post(new SubscriberScoreFetch());
            EventBus.getInstance().post(new LoanProductsArrayFetch());
        }
    }

    @Subscribe
    public void onProductDataResponse(ProductsDataResponse event) {
        // On success, the products for the current mode replace the list and the view visibility
        // is recomputed. On failure, the previous list is kept.
        if (event.success()) {
            products = extractProducts(event.payload());
            updateProductVisibility();
        } else {
            Logger.error("JUVO_BUS", "onProductDataFail");
            updateBalanceText();
        }
        // The header and list are redrawn even after a failure, using the products already held.
        updateHeader();
        rebuildItemList();
    }

    @Subscribe
    public void onBalancesResponse(BalancesResponse event) {
        // Balance code
        if (event.success()) {
            Balances balances = event.payload();
            // Only the first entry of the core balance array is used as the balance.
            BigDecimal coreBalanceAmount = balances.getCoreBalanceArray().get(0).getBalanceAmount();

            balance = coreBalanceAmount;

            // The header and the order of loans and products depend on the balance through the
            // affordability checks, so both are redrawn whenever the balance changes.
            updateHeader();
            updateBalanceText();
            rebuildItemList();
        } else {
            Logger.error("JUVO_BUS", "ShowProductsActivity.onBalancesFail");
        }
    }

    @Subscribe
    public void onPurchaseHistoryResponse(PurchaseHistoryResponse event) {
        if (event.success()) {
            // Takes the last purchase for the current mode. It may be null, in which case
            // findLastPurchase returns null and an affordable product is featured instead.
            lastPurchase = extractLastPurchase(event);

            updateHeader();

        } else {
            Logger.error("JUVO_BUS", "ShowProductsActivity.onPurchaseHistoryFail:" + event.resultCode());
        }
    }

    @Subscribe
    public void onPromotionsListSuccess(PromotionsListResponse event) {
        if (event.success()) {
            PromotionsList promotions = event.payload();
            // Keeps the first promotion of type APP_PASS (case ignored) and stops searching. If
            // there is none, the previous promotion stays and the header is not redrawn.
            for (Promotion promotion : promotions.getPromotionArray()) {
                if (promotion.getType().equalsIgnoreCase("APP_PASS")) {
                    this.promotion = promotion;
                    updateHeader();
                    return;
                }
            }
        } else {
            Logger.error("JUVO_BUS", "PromoFragment.onPromotionsListFail:" + event.resultCode());
        }
    }

    protected PurchaseHistoryItem extractLastPurchase(PurchaseHistoryResponse event) {
        // Uses the mode current when the response arrives, which updateHeader may have changed.
        return extractLastPurchaseForMode(productMode, event);
    }

    protected PurchaseHistoryItem extractLastPurchaseForMode(HomeProductType mode, PurchaseHistoryResponse event) {
        // SMS, DATA and COMBO map to their own getters; every other mode uses the voice purchase.
        switch (mode) {
            case SMS:
                return event.payload().getLastSMSPurchase();
            case DATA:
                return event.payload().getLastDataPurchase();
            case COMBO:
                return event.payload().getLastComboPurchase();
            default:
                return event.payload().getLastVoicePurchase();
        }
    }

    @Subscribe
    public void onSubscriberScoreResponse(SubscriberScoreResponse event) {
        if (event.success()) {
            subscriberScore = event.payload();
        } else {
            Logger.error("JUVO_BUS", "ShowProductsActivity.onSubscriberScoreResponse:" + event.resultCode());
        }
    }

    @Subscribe
    public void onLoanProductsArrayResponse(LoanProductsArrayResponse event) {
        if (event.success()) {
            loanProductsArray = event.payload();
            // The loan is resolved again on each loan-products response, using whatever subscriber
            // score is held at that moment.
            loanProduct = resolveLoanProduct();
            updateHeader();
            rebuildItemList();
            // Runs after the list is rebuilt, so a deep-linked loan opens once the loans are
            // known. Whichever opener matches first clears the id.
            openDeepLinkLoanProduct();
        } else {
            Logger.error("JUVO_BUS", "ShowProductsActivity.onLoanProductsArrayFail:" + event.resultCode());
        }
    }

    protected LoanProduct resolveLoanProduct() {
        // Colombia picks from regular loans by score. Otherwise, when emergency loans are enabled,
        // it picks from regular and emergency loans by score. In all other cases, including when
        // no score has arrived, it picks from regular loans by category only.
        if (Country.isCurrent(Country.COLOMBIA) && subscriberScore != null) {
            return LoanProductHelper.selectLoanProductForScore(loanProductsArray.getLoanProductsArray(),
                    subscriberScore, productMode.name());
        } else if (FeatureFlags.EMERGENCY_LOANS_ENABLED && subscriberScore != null) {
            // The combined list holds regular loans first, then emergency loans.
            ArrayList<LoanProduct> products = new ArrayList<>();
            products.addAll(loanProductsArray.getLoanProductsArray());
            products.addAll(loanProductsArray.getEmergencyProductArray());
            return LoanProductHelper.selectLoanProductForScore(products, subscriberScore, productMode.name());
        } else {
            return LoanProductHelper.selectLoanProduct(loanProductsArray.getLoanProductsArray(), productMode.name());
        }
    }

    // Verifica cuántos productos puede comprar el usuario
    private int countAffordableProducts() {
        // Counts products with a positive price not above the balance. With a balance of 10 and
        // prices 0, 5, 10 and 15, the count is 2: 0 is excluded as non-positive and 15 as too
        // expensive.
        int result = 0;
        for (int i = 0; i < products.size(); i++) {
            ProductItem productItem = products.get(i);

            if ((productItem.getPrice().compareTo(BigDecimal.ZERO) > 0)
                    && (balance.compareTo(productItem.getPrice()) >= 0)) {
                result++;
            }
        }

        return result;
    }

    private boolean hasFewAffordableProducts() {
        // True for zero, one or two affordable products, so an empty list or a zero balance also
        // counts as few.
        return countAffordableProducts() <= 2;
    }

    @Override
    public void onBackPressed() {

        //Fire home page
        Intent intent = new Intent(getApplicationContext(), SalesActivity.class);
        // Back always goes to SalesActivity with CLEAR_TOP and closes this screen, instead of the
        // default back behaviour.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button navigates up to the parent activity and consumes the
                // event.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the adapter's list from products and loans matching the current mode. Loan rows
     * appear only when both loan flags are on and loan data with at least one array has arrived.
     */
    private void rebuildItemList() {
        items.clear();

        List<LoanProductItem> itemsWithoutLoan = new ArrayList<>();

        List<LoanProductItem> itemsWithLoan = new ArrayList<>();

        if (FeatureFlags.loansEnabled && FeatureFlags.EMERGENCY_LOANS_ENABLED && loanProductsArray != null &&
                (loanProductsArray.hasLoanProductArray() || loanProductsArray.hasEmergencyProductArray())) {
            List<LoanProduct> loanProductList = new ArrayList<>();
            boolean hasLoans = false;
            boolean hasEmergencyLoans = false;

            for (LoanProduct product : loanProductsArray.getLoanProductsArray()) {
                if (isMatchingCategory(product)) {
                    loanProductList.add(product);
                    hasLoans = true;
                }
            }

            for (LoanProduct product : loanProductsArray.getEmergencyProductArray()) {
                if (isMatchingCategory(product)) {
                    loanProductList.add(product);
                    hasEmergencyLoans = true;
                }
            }

            // Sorting happens only when both regular and emergency loans match, ordering them by
            // price plus fee, ascending. For example, 10+1=11 comes before 8+5=13. Otherwise
            // regular loans stay ahead of emergency loans in their array order.
            if (hasLoans && hasEmergencyLoans) {
                Collections.sort(loanProductList, new Comparator<LoanProduct>() {
                    @Override
                    public int compare(LoanProduct o1, LoanProduct o2) {
                        BigDecimal priceQuota1 = o1.getPrice().add(o1.getFee());
                        BigDecimal priceQuota2 = o2.getPrice().add(o2.getFee());
                        return priceQuota1.compareTo(priceQuota2);
                    }
                });
            }

            for (LoanProduct product : loanProductList) {
                LoanProductItem item = LoanProductItem.fromLoanProduct(ShowProductsActivity.this, product);
                itemsWithLoan.add(item);
            }
        }

        // A subcategory header is set on the first item of each run of equal subcategories, so the
        // list is expected to be grouped. For example, A, A, B, A puts headers on the first, third
        // and fourth items.
        String subCategoryKey = "";
        for (ProductItem product : products) {
            LoanProductItem item = LoanProductItem.fromProduct(ShowProductsActivity.this, product);

            if (FeatureFlags.SUBCATEGORIES_ENABLED && product.getSubCategory() != null
                    && !subCategoryKey.equals(product.getSubCategory())) {
                item.setSubCategoryHeader(product.getSubCategory());
                subCategoryKey = product.getSubCategory();
            }
            itemsWithoutLoan.add(item);
        }

        // Loans go first when at most two products are affordable, and last otherwise; the same
        // count also decides the loan header in updateHeader.
        if (hasFewAffordableProducts()) {
            items.addAll(itemsWithLoan);
            items.addAll(itemsWithoutLoan);
        } else {
            items.addAll(itemsWithoutLoan);
            items.addAll(itemsWithLoan);
        }
        // The adapter holds the items list itself, so a full data-set change notification is
        // enough to redraw it.
        adapter.notifyDataSetChanged();
    }

    protected boolean isMatchingCategory(LoanProduct product) {
        // A loan matches when its category equals the mode's string form, ignoring case.
        return product.getCategory().equalsIgnoreCase(productMode.toString());
    }

    private void openDeepLinkProduct() {
        // Product ids are compared exactly, while the loan deep link uses equalsIgnoreCase. The
        // first match is opened and the id is cleared.
        if (!TextUtils.isEmpty(deepLinkProductId) && products != null) {
            for (ProductItem productItem : products) {
                if (productItem.getProductId().equals(deepLinkProductId)) {
                    deepLinkProductId = null;
                    ProductNavigator.openProduct(this, productItem);
                    return;
                }
            }
        }
    }

    private void openDeepLinkLoanProduct() {
        if (!TextUtils.isEmpty(deepLinkProductId)) {
            // Regular loans are searched before emergency loans, so an id present in both opens
            // the regular one.
            if (loanProductsArray != null && loanProductsArray.hasLoanProductArray()) {
                for (LoanProduct loanProduct : loanProductsArray.getLoanProductsArray()) {
                    if (loanProduct.getProductId().equalsIgnoreCase(deepLinkProductId)) {
                        deepLinkProductId = null;
                        ProductNavigator.openLoanProduct(this, loanProduct, false);
                        return;
                    }
                }
            }

            if (loanProductsArray != null && loanProductsArray.hasEmergencyProductArray()) {
                for (LoanProduct emergencyProduct : loanProductsArray.getEmergencyProductArray()) {
                    if (emergencyProduct.getProductId().equalsIgnoreCase(deepLinkProductId)) {
                        deepLinkProductId = null;
                        ProductNavigator.openLoanProduct(this, emergencyProduct, false);
                        return;
                    }
                }
            }
        }
    }

    protected List<ProductItem> extractProducts(ProductsData data) {
        // The current productMode picks which product array is shown.
        final List<ProductItem> productArray = extractProductsForMode(data, productMode);

        return productArray;
    }

    /**
     * SMS, DATA and COMBO map to their own arrays; any other mode gets the voice array.
     */
    protected List<ProductItem> extractProductsForMode(ProductsData data, HomeProductType mode) {
        switch (mode) {
            case SMS:
                return data.getSmsProductArray();
            case DATA:
                return data.getDataProductArray();
            case COMBO:
                return data.getComboProductArray();
            default:
                return data.getVoiceProductArray();
        }
    }

    /**
     * Analytics screen name for the current mode, read in onStart.
     */
    protected String getModeKey() {
        return productMode.screenName;
    }

    /**
     * Returns the first product whose id equals the purchase's id, paired with the purchase time.
     * It returns null when either argument is null or no product matches.
     */
    private static LastPurchaseItem findLastPurchase(List<ProductItem> products, PurchaseHistoryItem lastPurchaseHistory) {
        if (lastPurchaseHistory == null || products == null) {
            return null;
        }

        ProductItem product;
        for (int i = 0; i < products.size(); i++) {
            product = products.get(i);
            if (product.getProductId().equals(lastPurchaseHistory.getProductId())) {
                return new LastPurchaseItem(product, lastPurchaseHistory.getPurchaseDateTime());
            }
        }

        return null;
    }
}
