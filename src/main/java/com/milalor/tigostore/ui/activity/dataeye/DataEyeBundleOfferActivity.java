/*
 * Shows one bundle offer, looked up by the id in the launching intent, and lets the user choose
 * apps from it and start a purchase. onCreate rejects a missing or non-bundle offer, then fills
 * the icon, texts, price, selection limit and an app list adapter. Each onResume registers on the
 * event bus and asks for balances; the response shows the first core balance. buyOffer reads
 * either all apps or the adapter's selection, joins their ids and names, and opens the purchase
 * dialog activity, with at most one accepted tap per second.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.service.DataEyeService;
import com.brirevio.dataeyesdk.DataEyeAPI;

import java.math.BigDecimal;
import java.util.Date;

public class DataEyeBundleOfferActivity extends AppCompatActivity {

    private static final String TAG = DataEyeBundleOfferActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.balance_amount) TextView mBalanceTextView;
    @BindView(R.id.bundle_offer_apps_recyclerView) RecyclerView mAppsRecyclerView;
    @BindView(R.id.offer_max_selectable) TextView mOfferMaxSelectable;

    /**
     * Assigned in onCreate before any other use; every later method assumes it is non-null.
     */
    private DataEyeAPI.OfferInfo offerInfo;
    private DataEyeAppsAdapter appsAdapter;
    /**
     * Starts at the epoch, so the first tap always passes the one-second check.
     */
    private long lastClickTime = new Date(0).getTime();

    /**
     * The offer id goes in under OFFER_INFO_ID, the key onCreate reads; the flag suppresses the
     * opening animation.
     */
    public static Intent createIntent(Context context, String offerId) {
        Intent intent = new Intent(context, DataEyeBundleOfferActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("OFFER_INFO_ID", offerId);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dataeye_bundle_offer_activity);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        // The screen cannot run without a usable offer. A missing id, an unknown id, or an offer
        // that is not a bundle throws in onCreate.
        if (bundle != null && bundle.containsKey("OFFER_INFO_ID")) {
            offerInfo = DataEyeService.getInstance().getOffer(bundle.getString("OFFER_INFO_ID"));

            if (offerInfo == null || offerInfo.type != DataEyeAPI.OfferInfo.OFFER_TYPE_BUNDLE) {
                throw new IllegalStateException("Invalid offer id");
            }
        } else {
            throw new IllegalStateException("Missing offer id");
        }

        // The navigation icon starts the offers list explicitly and finishes this screen, with
        // both transitions set to the app's nothing animation.
        mToolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(DataEyeBundleOfferActivity.this, DataEyeOffersActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                finish();
            }
        });

        populateOffer();
    }

    private void populateOffer() {
        ImageView offerIcon = (ImageView) findViewById(R.id.offer_icon);
        // The SDK's default app icon serves both as the placeholder while loading and as the image
        // when the load fails.
        Picasso.with(this).load(offerInfo.icon).error(ContextCompat.getDrawable(this, com.brirevio.dataeye_sdk.R.drawable.dataeyesdk_default_app_icon))
            .placeholder(ContextCompat.getDrawable(this, com.brirevio.dataeye_sdk.R.drawable.dataeyesdk_default_app_icon)).into(offerIcon);

        ((TextView) findViewById(R.id.offer_name)).setText(offerInfo.name);
        ((TextView) findViewById(R.id.offer_desc)).setText(offerInfo.description);

        TextView offerValidity = (TextView) findViewById(R.id.offer_validity);
        String validity = DataEyeService.getValidityText(offerInfo);

        if (!TextUtils.isEmpty(validity)) {
            offerValidity.setText(validity);
            offerValidity.setVisibility(View.VISIBLE);
        } else {
            offerValidity.setVisibility(View.GONE);
        }

        TextView offerPrice = (TextView) findViewById(R.id.offer_price);
        // Only the exact text "0.00", compared ignoring case, shows the free-of-charge string; any
        // other price text is shown as given.
        offerPrice.setText(offerInfo.price.equalsIgnoreCase("0.00") ? getString(R.string.free_of_charge) : offerInfo.price);

        mOfferMaxSelectable = (TextView) findViewById(R.id.offer_max_selectable);
        // A limit of zero or less shows the no-limit text; buyOffer uses the same test to decide
        // between buying every app and buying the selection.
        if (offerInfo.maxSelectable > 0) {
            mOfferMaxSelectable.setText(getString(R.string.bundle_offer_max_selectable, offerInfo.maxSelectable));
        } else {
            mOfferMaxSelectable.setText(getString(R.string.bundle_offer_has_no_max_selectable));
        }

        LinearLayoutManager appsLayoutManager = new LinearLayoutManager(this);
        mAppsRecyclerView.setLayoutManager(appsLayoutManager);

        // buyOffer later reads the user's selection back from this adapter.
        appsAdapter = new DataEyeAppsAdapter(this, offerInfo, offerInfo.apps);
        mAppsRecyclerView.setAdapter(appsAdapter);
    }

    @Override protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this, "ShopAppByAppSelection");
    }

    /**
     * Registers before posting the fetch so this activity is a subscriber when BalancesResponse
     * arrives.
     */
    @Override public void onResume() {
        super.onResume();
        AppSession.getInstance().setInForeground(true);
        EventBus.getInstance().register(this);
        EventBus.getInstance().post(new BalancesFetch());
    }

    @Override protected void onPause() {
        super.onPause();
        AppSession.getInstance().setInForeground(false);
        CacheManager.clear();

        EventBus.getInstance().unregister(this);
    }

    /**
     * Only a successful response updates the view, and only the first entry of the core balance
     * list is shown.
     */
    @Subscribe public void onBalancesResponse(BalancesResponse response) {
        if (response.success()) {
            Balances balances = response.payload();
            BalanceWalletItem coreBalance = balances.getCoreBalanceArray().get(0);
            showBalance(coreBalance.getBalanceAmount());
        }
    }

    /**
     * Builds the label followed by the formatted amount; does nothing if the text view is not
     * bound.
     */
    private void showBalance(BigDecimal accountBalance) {
        String balanceText = getResources().getString(R.string.mi_saldo) + " " + CurrencyFormatter.format(accountBalance);
        if (mBalanceTextView != null) {
            mBalanceTextView.setText(balanceText);
        }
    }

    /**
     * The View parameter fits the android:onClick handler signature; the action behaves like the
     * back key.
     */
    public void cancelOffer(View view) {
        onBackPressed();
    }

    public void buyOffer(View view) {
        if (isClickAllowed()) {
            StringBuilder appIds = new StringBuilder();
            StringBuilder appNames = new StringBuilder();

            // Without a selection limit the whole bundle is bought, otherwise only the selected apps
            if (offerInfo.maxSelectable <= 0) {
                for (DataEyeAPI.OfferedAppInfo app : offerInfo.apps) {
                    appIds.append(app.id).append(",");
                    appNames.append(app.name).append(", ");
                }
            } else {
                for (DataEyeAPI.OfferedAppInfo app : appsAdapter.getSelectedApps()) {
                    appIds.append(app.id).append(",");
                    appNames.append(app.name).append(", ");
                }
            }

            // An empty id list means no app was selected, or the offer has no apps, so a toast
            // asks for a selection instead of opening the purchase.
            if (!TextUtils.isEmpty(appIds.toString())) {
                // Removes the final separator: ids "a,b," become "a,b", and names "A, B, " lose
                // their last two characters to become "A, B".
                String appIdString = appIds.toString().substring(0, appIds.length() - 1);
                AnalyticsTracker
                    .trackEvent(this, "BuyBundleOffer", offerInfo.id + "-" + appIdString, "BuyBundleOfferClick", "0");
                startActivity(DataEyePurchaseDialogActivity.createIntent(this, offerInfo.id, appIdString,
                    appNames.toString().substring(0, appNames.length() - 2)));
            } else {
                Toast.makeText(this, getString(R.string.must_select_apps), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Accepts at most one click per second
    private boolean isClickAllowed() {
        boolean result;
        // Example: taps at 0 ms and 400 ms after an accepted one are rejected, and one at 1000 ms
        // is accepted and resets the window; rejected taps do not move it.
        if (new Date().getTime() - lastClickTime >= 1000) {
            lastClickTime = new Date().getTime();
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
