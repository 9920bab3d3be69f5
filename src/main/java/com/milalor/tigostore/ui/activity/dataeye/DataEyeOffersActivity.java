/*
 * Shows the offers list from DataEyeService with the user's balance and a banner for the service's
 * error or VPN state. onCreate chooses between a disabled screen, starting the VPN and drawing the
 * offers, or initializing the service. Later updates arrive as bus events between onStart and
 * onStop, and each handler redraws through displayOffers and showErrorState. The list, the
 * no-offers panel, the progress bar and the error banner share the screen, so each show method
 * sets their visibility together. onPause stores the pause time that onRestart reads to decide
 * whether to go back to the splash screen.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.NetworkUtils;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.JuvoApplication;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.dao.events.dataeye.DataEyeError;
import com.milalor.tigostore.dao.events.dataeye.DataEyeOffersListRefresh;
import com.milalor.tigostore.dao.events.dataeye.DataEyeServiceStatusUpdate;
import com.milalor.tigostore.service.DataEyeService;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;
import com.brirevio.dataeyesdk.DataEyeAPI;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataEyeOffersActivity extends AppCompatActivity {

    private static final String TAG = DataEyeOffersActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.balance_amount)
    TextView mBalanceTextView;
    @BindView(R.id.error_header)
    TextView mErrorHeaderTextView;
    @BindView(R.id.error_description)
    TextView mErrorDescriptionTextView;
    @BindView(R.id.error_action_text)
    TextView mErrorActionTextView;
    @BindView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @BindView(R.id.error_warning_icon)
    ImageView mErrorWarningIcon;
    @BindView(R.id.offers_recyclerView)
    RecyclerView offersRecyclerView;
    @BindView(R.id.loading_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.no_available_offers_layout)
    LinearLayout mNoAvailableOffersLayout;

    /**
     * Created on the first non-empty offers list and reused afterwards, so the RecyclerView keeps
     * one adapter and later lists only swap its data.
     */
    private DataEyeOffersAdapter adapter;
    /**
     * Starts at zero until a successful balances response replaces it; only updateBalanceText
     * turns it into text.
     */
    private BigDecimal balance = BigDecimal.ZERO;

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.dataeye_offers_activity);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        // Back navigation returns to the sales home with CLEAR_TOP, so activities stacked above it
        // are dropped, and turns off the animation in both directions.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent saleHomeIntent = SalesActivity.createShopIntent(DataEyeOffersActivity.this);
                saleHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(saleHomeIntent);
                DataEyeOffersActivity.this.overridePendingTransition(R.anim.nothing, R.anim.nothing);
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        offersRecyclerView.setLayoutManager(layoutManager);

        // With the feature off nothing in DataEyeService is touched. An initialized service gets
        // the VPN started and its current offers drawn right away. Otherwise only initialize is
        // called, and the offers appear later through onOffersListRefresh once the bus
        // registration in onStart is active.
        if (!FeatureFlags.isDataEyeEnabled()) {
            showDataEyeDisabled();
        } else {
            if (DataEyeService.getInstance().isInitialized()) {
                showErrorState();
                DataEyeService.getInstance().startVpn();
                displayOffers();
            } else {
                DataEyeService.getInstance().initialize();
            }
        }

    }

    /**
     * The local string declared below hides the balance field for the rest of the method, so the
     * field is read only by the format call. The null check lets a late response arrive after the
     * views were cleared.
     */
    private void updateBalanceText() {
        String func = CurrencyFormatter.format(balance);
        String balance = getResources().getString(R.string.mi_saldo) + " " + func;
        if (mBalanceTextView != null) {
            mBalanceTextView.setText(balance);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so handlers run only while the
        // activity is started; events posted while stopped are not seen.
        EventBus.getInstance().register(this);
        AnalyticsTracker.trackScreen(this, "ShopAppByApp");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back to the splash screen when the session is over or the app was idle for more than five minutes
        if (!AppSession.getInstance().isSessionActive() || System.currentTimeMillis() - CacheManager.getLastPauseTime() > 300000L) {
            AppSession.getInstance().setSessionActive(false);
            Intent splashActivityIntent = new Intent(this.getApplicationContext(), SplashActivity.class);
            splashActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(splashActivityIntent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSession.getInstance().setInForeground(true);
        // The balance is requested again on every resume, and the banner is rebuilt because status
        // events sent while stopped were missed.
        EventBus.getInstance().post(new BalancesFetch());
        if (DataEyeService.getInstance().isInitialized()) {
            showErrorState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSession.getInstance().setInForeground(false);
        // This timestamp is what onRestart compares with the current time.
        CacheManager.recordPauseTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onBalancesResponse(BalancesResponse response) {
        // Failed responses leave the previous balance shown. A success reads the first entry of
        // the core balance array, so that array must hold at least one item.
        if (response.success()) {
            Balances balances = response.payload();
            balance = balances.getCoreBalanceArray().get(0).getBalanceAmount();
            updateBalanceText();
        }
    }

    @Subscribe
    public void onOffersListRefresh(DataEyeOffersListRefresh offersListRefresh) {
        // The banner is drawn after the list on purpose: when the service holds an error,
        // showErrorState hides the list that displayOffers may have just made visible.
        displayOffers();
        showErrorState();
    }

    @Subscribe
    public void onVPNServiceStatusUpdated(DataEyeServiceStatusUpdate serviceStatusUpdate) {
        showErrorState();
    }

    @Subscribe
    public void onDataEyeError(DataEyeError error) {
        // The no-offers message runs after the banner so the list stays hidden even when the error
        // type has no matching case.
        showErrorState();
        showNoOffersMessage();
    }

    /**
     * A null list from the service changes nothing, so the progress bar keeps spinning until a
     * later refresh. An empty list shows the no-offers text instead of the list.
     */
    private void displayOffers() {
        if (!FeatureFlags.isPurchaseEnabled()) {
            showPurchaseDisabled();
        } else {
            List<DataEyeAPI.OfferInfo> offerInfos = DataEyeService.getInstance().getOffers();
            if (offerInfos != null) {
                mProgressBar.setVisibility(View.GONE);
                if (offerInfos.size() > 0) {
                    mNoAvailableOffersLayout.setVisibility(View.GONE);
                    offersRecyclerView.setVisibility(View.VISIBLE);
                    // Sorts ascending by priority, so priorities 3, 1, 2 display as 1, 2, 3.
                    // Collections.sort is stable, so offers with equal priority keep their order
                    // from the service.
                    Collections.sort(offerInfos, new Comparator<DataEyeAPI.OfferInfo>() {
                        @Override
                        public int compare(DataEyeAPI.OfferInfo offer1, DataEyeAPI.OfferInfo offer2) {
                            return offer1.priority > offer2.priority ? 1 : (offer1.priority < offer2.priority ? -1 : 0);
                        }
                    });
                    if (adapter == null) {
                        adapter = new DataEyeOffersAdapter(this, offerInfos);
                        offersRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.setOffers(offerInfos);
                        adapter.notifyDataSetChanged();
                    }
                    // The analytics label records whether the VPN was running when offers were
                    // shown.
                    if (DataEyeService.getInstance().isVpnRunning()) {
                        AnalyticsTracker.trackEvent(JuvoApplication.getInstance(), "AppByApp", "OffersDisplayed", "AppsEnabled", "0");
                    } else {
                        AnalyticsTracker.trackEvent(JuvoApplication.getInstance(), "AppByApp", "OffersDisplayed", "AppsDisabled", "0");
                    }
                    // Runs only after a non-empty list is drawn, so a pending offer is opened only
                    // once offers are on screen.
                    processPendingOffer();
                } else {
                    TextView noAvailableOffer = (TextView) findViewById(R.id.no_available_offers);
                    noAvailableOffer.setText(R.string.no_available_offers);
                    mNoAvailableOffersLayout.setVisibility(View.VISIBLE);
                    offersRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void processPendingOffer() {
        String offerId = CacheManager.getPendingOfferId();
        if (!TextUtils.isEmpty(offerId)) {
            // The stored id is cleared before opening the offer, so a later refresh that calls
            // displayOffers again does not open it twice.
            CacheManager.setPendingOfferId("");
            DataEyeService.openOffer(this, DataEyeService.getInstance().getOffer(offerId));
        }
    }

    /**
     * With no error, the banner is hidden while the VPN runs and offers to start it otherwise.
     * With an error, the list is replaced by the no-offers panel first, then the error type picks
     * the banner text.
     */
    private void showErrorState() {
        DataEyeError error = DataEyeService.getInstance().getError();
        if (error == null) {
            if (DataEyeService.getInstance().isVpnRunning()) {
                mErrorLayout.setVisibility(View.GONE);
            } else {
                showServiceOffError();
            }
        } else {
            mNoAvailableOffersLayout.setVisibility(View.VISIBLE);
            offersRecyclerView.setVisibility(View.GONE);
            switch (error.getErrorType()) {
                case 1:
                    showBlacklistedError();
                    break;
                case 2:
                    showNetworkSwitchError();
                    break;
                case DataEyeError.RELOGIN:
                    showReloginError();
                    break;
                case DataEyeError.GENERIC:
                    showGenericError(error.getErrorMessage());
                    break;
                // Unknown error types leave the banner as it already was, while the list stays
                // hidden.
                default:
                    break;
            }
        }
    }

    /**
     * The banner stays visible after the click; it is hidden only when a later status event or
     * resume calls showErrorState and finds the VPN running.
     */
    private void showServiceOffError() {
        mErrorHeaderTextView.setText(getString(R.string.dataeye_service_off));
        mErrorDescriptionTextView.setText(getString(R.string.dataeye_service_warning));
        mErrorActionTextView.setText(R.string.activate);
        mErrorActionTextView.setVisibility(View.VISIBLE);
        mErrorWarningIcon.setImageResource(R.drawable.warning_yellow_icon);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEyeService.getInstance().startVpn();
                AnalyticsTracker.trackEvent(DataEyeOffersActivity.this, "AppByApp", "StartVPN", "OffersBannerVPNClick", "1");
            }
        });
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The action text and click handler log the user out through FeatureFlags and restart at the
     * splash screen, clearing the task back to it.
     */
    private void showReloginError() {
        showNoOffersMessage();
        mErrorHeaderTextView.setText(getString(R.string.relogin));
        mErrorDescriptionTextView.setText(getString(R.string.relogin_using_sim_number));
        mErrorActionTextView.setText(getString(R.string.logout));
        mErrorActionTextView.setVisibility(View.VISIBLE);
        mErrorWarningIcon.setImageResource(R.drawable.warning_yellow_icon);

        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureFlags.logout();
                AnalyticsTracker.trackEvent(DataEyeOffersActivity.this, "AppByApp", "UserMismatch", "OffersBannerLogoutClick");
                Intent splashActivityIntent = new Intent(DataEyeOffersActivity.this.getApplicationContext(), SplashActivity.class);
                splashActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(splashActivityIntent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
                finish();
            }
        });
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On Wi-Fi the banner asks for a switch to mobile data; on any other connection it shows an
     * updating message with its own icon.
     */
    private void showNetworkSwitchError() {
        showNoOffersMessage();
        if (NetworkUtils.getInstance().isWifiConnected(JuvoApplication.getInstance())) {
            mErrorHeaderTextView.setText(getString(R.string.switch_to_mobile_network));
            mErrorDescriptionTextView.setText(getString(R.string.switch_to_mobile_network_desc));
            mErrorWarningIcon.setImageResource(R.drawable.warning_yellow_icon);
        } else {
            mErrorHeaderTextView.setText(getString(R.string.dataeye_updating_offers));
            mErrorDescriptionTextView.setText(getString(R.string.dataeye_updating_offers_desc));
            mErrorWarningIcon.setImageResource(R.drawable.ic_updating);
        }
        mErrorActionTextView.setVisibility(View.GONE);
        // The banner view is shared by every state, so states without an action clear the click
        // handler a previous state, such as service-off, may have set.
        mErrorLayout.setOnClickListener(null);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void showBlacklistedError() {
        showNoOffersMessage();
        mErrorHeaderTextView.setText(getString(R.string.number_is_blacklisted));
        mErrorDescriptionTextView.setText(getString(R.string.number_is_blacklisted_desc));
        mErrorWarningIcon.setImageResource(R.drawable.warning_yellow_icon);
        mErrorActionTextView.setVisibility(View.GONE);
        mErrorLayout.setOnClickListener(null);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The error's own message is shown as the description. The no-offers text is not updated here,
     * unlike the blacklisted, network-switch and relogin cases.
     */
    private void showGenericError(String message) {
        mErrorHeaderTextView.setText(getString(R.string.error_literal));
        mErrorDescriptionTextView.setText(message);
        mErrorWarningIcon.setImageResource(R.drawable.warning_yellow_icon);
        mErrorActionTextView.setVisibility(View.GONE);
        mErrorLayout.setOnClickListener(null);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The wording depends on the purchase flag at call time, so the same panel reads either as no
     * offers or as purchases disabled.
     */
    private void showNoOffersMessage() {
        TextView noAvailableOffer = (TextView) findViewById(R.id.no_available_offers);
        noAvailableOffer.setText(FeatureFlags.isPurchaseEnabled() ? R.string.no_available_offers : R.string.dataeye_purchase_disabled);
        mNoAvailableOffersLayout.setVisibility(View.VISIBLE);
        offersRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Hides the banner and spinner too, since no service state is ever loaded in this mode.
     */
    private void showDataEyeDisabled() {
        offersRecyclerView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        TextView noAvailableOffer = (TextView) findViewById(R.id.no_available_offers);
        noAvailableOffer.setText(R.string.dataeye_disabled);
        mNoAvailableOffersLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The error banner is hidden, so service errors do not show while purchases are off.
     */
    private void showPurchaseDisabled() {
        TextView noAvailableOffer = (TextView) findViewById(R.id.no_available_offers);
        noAvailableOffer.setText(R.string.dataeye_purchase_disabled);
        mProgressBar.setVisibility(View.GONE);
        mNoAvailableOffersLayout.setVisibility(View.VISIBLE);
        offersRecyclerView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }
}
