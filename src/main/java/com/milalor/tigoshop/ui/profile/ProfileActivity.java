/*
 * Shows the user's profile as a vertical list of cards: user info always, plus card management,
 * subscriptions and favorites when their feature flags are on. The activity is also the view for a
 * presenter that loads each section. onCreate builds the presenter and the cards once; each
 * onStart subscribes the presenter and asks it to load every enabled section, and onStop
 * unsubscribes. The presenter answers through the show and on callbacks, which write new state
 * into the held card items and ask the adapter to redraw them. Card saving and deletion also go
 * through the presenter, with a progress dialog around deletion and a promo card added after a
 * save.
 */
package com.milalor.tigoshop.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.juvomobilecore.util.Logger;
import com.milalor.tigo.payment.util.CardMasker;
import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigoshop.data.source.DataManager;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.model.AppLink;
import com.milalor.tigoshop.ui.deeplink.model.AppLinkType;
import com.milalor.tigostore.ui.activity.favoritenumber.FavoritePlanActivity;
import com.milalor.tigoshop.ui.lvi.CardAdapter;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.CardManagementLvi;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.CardManagementState;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.PromoCardState;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.SaveCreditCardPromoLvi;
import com.milalor.tigoshop.ui.lvi.profile.favorite.FavoritePlan;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCard;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCard;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoState;
import com.milalor.tigoshop.ui.payment.addcard.AddCardActivity;
import com.milalor.tigostore.ui.activity.splash.SplashActivity;
import com.milalor.tigoshop.util.Analytics;
import com.milalor.tigoshop.util.DeviceFingerprint;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigoshop.util.PaymentTokens;
import com.milalor.tigoshop.util.PhoneDefaults;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity implements ProfileContract.ProfileView {
    @BindView(R.id.profile_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.error_notification_layout)
    RelativeLayout errorNotificationLayout;
    @BindView(R.id.error_notification_text)
    TextView errorNotificationText;

    private CardAdapter adapter;
    private ProfileContract.ProfilePresenter presenter;

    /**
     * Passed to CardAdapter when the list is set up; items are then added through the adapter,
     * never through this list directly.
     */
    private ArrayList<LviItem> cards = new ArrayList<>();
    /**
     * Held so presenter callbacks can update items in place; subscriptionCard, favoriteCard and
     * cardManagementCard stay null when their feature flag is off, and the matching callbacks do
     * not check for that.
     */
    private UserInfoCardLvi userInfoCard;
    private ProfileSubscriptionCardLvi subscriptionCard;
    private ProfileFavoriteCardLvi favoriteCard;
    private CardManagementLvi cardManagementCard;

    /**
     * Only the dialog from the latest showProgress call; hideProgress dismisses this one and no
     * other.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proflie_activity);
        ButterKnife.bind(this);
        // The result is discarded: presenter is assigned only in attachPresenter, and onStart
        // dereferences it, so attachPresenter must have been called by then.
        new ProfilePresenterImpl(this, DataManager.getInstance());
        // Must follow ButterKnife.bind because setupSwipeRefresh uses the bound
        // mSwipeRefreshLayout, and must come before onStart, whose callbacks update the cards
        // created here.
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribe before refreshContent so the presenter is active when the load requests start;
        // because this runs on every start, returning to the screen reloads all sections.
        presenter.subscribe();
        refreshContent();
        Analytics.trackScreen("Profile");
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when opening the add card screen
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 100) {
            setupPromoCard(false, "", data.getStringExtra("save_card_param_key"));
            saveCreditCard();
        }
    }

    private void setupViews() {
        setupToolbar();
        setupSwipeRefresh();
        setupRecyclerView();
        setupCards();
    }

    /**
     * User info always loads; the card save step needs both the card-management flag and card
     * payment, matching the setupCards branch whose card supports adding and deleting.
     * Subscriptions and favorites use the same flags that created their cards, so their callbacks
     * find a card to update.
     */
    private void refreshContent() {
        presenter.loadUserInfo();
        if (FeatureFlags.isCardManagementEnabled() && PhoneDefaults.isCardPaymentEnabled()) {
            saveCardIfNeeded();
        }
        if (FeatureFlags.isSubscriptionsEnabled()) {
            presenter.loadSubscriptions();
        }
        if (FeatureFlags.favoritePlanEnabled) {
            presenter.loadFavorites();
        }
    }

    /**
     * Swipe-to-refresh path: the presenter cache is cleared before reloading, unlike the onStart
     * path, which reloads with the cache kept.
     */
    private void reloadProfile() {
        presenter.clearCache();
        refreshContent();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.profile_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CardAdapter(cards);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds items in display order: user info, then card management, subscriptions and favorites,
     * each only when its flag is on. With card management on but card payment off, an optional
     * promo goes before the management card, whose action opens the profile URL and which has no
     * delete handler. With card payment on, its action opens AddCardActivity with request code
     * 100, handled in onActivityResult, and deletions go through showDeleteConfirmation.
     */
    private void setupCards() {
        userInfoCard = new UserInfoCardLvi(new UserInfoState());
        adapter.addItem(userInfoCard);
        if (FeatureFlags.isCardManagementEnabled()) {
            if (!PhoneDefaults.isCardPaymentEnabled()) {
                if (PhoneDefaults.shouldShowSaveCardPromo()) {
                    setupPromoCard(true, PhoneDefaults.getSaveCardPromoMessage(), null);
                }
                cardManagementCard = new CardManagementLvi(new CardManagementState(3), view -> openProfileUrl(), null);
            } else {
                cardManagementCard = new CardManagementLvi(new CardManagementState(0),
                        view -> startActivityForResult(AddCardActivity.newIntent(getApplicationContext(), null, 1), 100),
                        this::showDeleteConfirmation);
            }
            adapter.addItem(cardManagementCard);
        }
        if (FeatureFlags.isSubscriptionsEnabled()) {
            // Both cards start in LOADING status until showSubscription or showFavorite replaces
            // it.
            subscriptionCard = new ProfileSubscriptionCardLvi(new ProfileSubscriptionCard(ProfileSubscriptionCard.Status.LOADING));
            adapter.addItem(subscriptionCard);
        }
        if (FeatureFlags.favoritePlanEnabled) {
            favoriteCard = new ProfileFavoriteCardLvi(new ProfileFavoriteCard(ProfileFavoriteCard.Status.LOADING));
            adapter.addItem(favoriteCard);
        }
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));
        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadProfile());
    }

    /**
     * When PaymentTokens holds a pending token, the save goes through a device fingerprint request
     * first; otherwise saveCreditCard runs with the phone number.
     */
    private void saveCardIfNeeded() {
        if (PaymentTokens.getPendingToken() != null) {
            fetchFingerprintThenSave();
        } else {
            saveCreditCard();
        }
    }

    private void fetchFingerprintThenSave() {
        // The save goes ahead on both outcomes; a failed fingerprint request still calls
        // saveCardWithFingerprint, only with null.
        DeviceFingerprint.getInstance().requestFingerprint(new DeviceFingerprint.FingerprintCallback(this) {
            @Override
            public void onFingerprintReady(String fingerprint) {
                Logger.debug("Saving credit card with device fingerprint");
                saveCardWithFingerprint(fingerprint);
            }

            @Override
            public void onFingerprintFailed() {
                Logger.debug("Saving credit card device fingerprint");
                saveCardWithFingerprint(null);
            }
        });
    }

    protected void saveCardWithFingerprint(String fingerprint) {
        // The pending token is read again at call time rather than captured when the fingerprint
        // was requested; onTransactionSuccess and onTransactionError clear it afterwards.
        presenter.saveCardWithToken(PaymentTokens.getPendingToken(), fingerprint);
    }

    private void saveCreditCard() {
        presenter.saveCreditCard(PhoneDefaults.getMsisdn());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_container);
        TextView toolbarTitle = toolbar.findViewById(R.id.tbar_title);
        toolbarTitle.setText(getString(R.string.profile_text));
    }

    @Override
    public void attachPresenter(ProfileContract.ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserInfo(UserInfoState userInfoState) {
        // Among the show callbacks, only this one stops the swipe spinner, so a refresh ends once
        // user info arrives, whatever the other sections are doing.
        userInfoCard.setUserInfo(userInfoState);
        adapter.updateItem(userInfoCard);
        stopRefreshing();
    }

    @Override
    public void showSubscription(ProfileSubscriptionCard plan) {
        subscriptionCard.setSubscription(plan);
        adapter.updateItem(subscriptionCard);
    }

    @Override
    public void showFavorite(ProfileFavoriteCard favoritesCard) {
        favoriteCard.setFavoriteCard(favoritesCard);
        adapter.updateItem(favoriteCard);
        // A favorites deep link can only be matched once the plans are known, so it is resolved
        // here rather than in onCreate.
        handleDeepLink(favoritesCard.getFavorites());
    }

    @Override
    public void showCardManagement(CardManagementState cardState) {
        cardManagementCard.setState(cardState);
        adapter.updateItem(cardManagementCard);
    }

    @Override
    public void onCardRemoved(String cardId) {
        hideProgress();
        // The card list is redrawn only when removeCard returns true; the saved-card count is
        // tracked in either case.
        if (cardManagementCard.getState().removeCard(cardId)) {
            adapter.updateItem(cardManagementCard);
        }
        Analytics.trackSavedCardCount(cardManagementCard.getState().getCards().size());
    }

    @Override
    public void showErrorState(boolean networkError) {
        // Unlike a direct showErrorMessage call, this also closes any progress dialog left open by
        // deleteCard.
        hideProgress();
        showErrorMessage(networkError);
    }

    @Override
    public void showErrorMessage(boolean networkError) {
        String errorMessage;
        if (networkError) {
            errorMessage = getString(R.string.network_error);
        } else {
            errorMessage = getString(R.string.error_please_try_again);
        }
        errorNotificationText.setText(errorMessage);
        errorNotificationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransactionSuccess(String token) {
        // The pending token is cleared before the next save call, so saveCardIfNeeded's token
        // branch does not run for it again. A saved-card promo is built from the returned token,
        // and the cache is cleared before saveCreditCard.
        PaymentTokens.clearPendingToken();
        setupPromoCard(false, null, token);
        presenter.clearCache();
        saveCreditCard();
        Analytics.trackSaveCardSuccess("successful transaction");
    }

    @Override
    public void onTransactionError(String errorMessage) {
        // As on success, the pending token is cleared and saveCreditCard still runs, but the
        // presenter cache is kept and no promo card is added.
        PaymentTokens.clearPendingToken();
        saveCreditCard();
        Analytics.trackSaveCardError(errorMessage);
    }

    @Override
    public void hideError() {
        errorNotificationLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.tbar_back_icon)
    public void toolbarBackButtonClickHandler() {
        onBackPressed();
    }

    @OnClick(R.id.profile_logout_text)
    public void logout() {
        // Only the confirm action does anything: it opens SplashActivity with the LOGOUT reason
        // and finishes this screen; cancel passes null.
        Dialogs.showConfirmation(this, getString(R.string.logout_confirmation_title),
            getString(R.string.logout_confirmation_text),
            getString(R.string.confirm),
            ContextCompat.getColor(this, R.color.red),
            getString(R.string.cancel), true, null, () -> {
                startActivity(SplashActivity.newIntent(ProfileActivity.this, SplashActivity.LogoutReason.LOGOUT));
                finish();
            });
    }

    /**
     * Runs on every favorites update, but the APP_LINK_KEY extra is removed as soon as a favorites
     * link with a target id is seen, whether or not a plan matches. Example: a link targeting "7"
     * with plans "3" and "7" opens FavoritePlanActivity for "7"; with only "3" nothing opens and
     * the link is dropped.
     */
    private void handleDeepLink(List<FavoritePlan> plans) {
        final AppLink appLink = getIntent().getParcelableExtra("APP_LINK_KEY");
        if (appLink != null && appLink.getType() == AppLinkType.FAVORITES && !TextUtils.isEmpty(appLink.getTargetId())) {
            getIntent().removeExtra("APP_LINK_KEY");
            for (FavoritePlan plan : plans) {
                if (plan.getId().equals(appLink.getTargetId())) {
                    startActivity(FavoritePlanActivity.newIntent(ProfileActivity.this, appLink.getTargetId()));
                }
            }
        }
    }


    /**
     * When showSaveCard is true, the promo shows promoCardMessage with an action that opens the
     * profile URL, and cardToken is ignored. When false, it shows the token after maskCardNumber,
     * and promoCardMessage is ignored.
     */
    private void setupPromoCard(boolean showSaveCard, String promoCardMessage, String cardToken) {
        SaveCreditCardPromoLvi promoCard;
        if (showSaveCard) {
            // Each call adds a new promo item, which removePromoCard removes when it is dismissed.
            promoCard = new SaveCreditCardPromoLvi(PromoCardState.withAction(promoCardMessage, view -> openProfileUrl()), this::removePromoCard);
        } else {
            promoCard = new SaveCreditCardPromoLvi(PromoCardState.savedCard(maskCardNumber(cardToken)), this::removePromoCard);
        }
        adapter.addItem(promoCard);
    }

    private String maskCardNumber(String cardToken) {
        return CardMasker.mask(cardToken);
    }

    /**
     * The dialog text includes the card's masked number; only confirming calls deleteCard with the
     * card's id, so cancelling shows no progress and sends no request.
     */
    void showDeleteConfirmation(DeleteCardRequest card) {
        Dialogs.showConfirmation(this, null,
            getString(R.string.delete_card_confirm_text, card.getMaskedNumber()),
            getString(R.string.delete).toUpperCase(),
            ContextCompat.getColor(this, R.color.red),
            getString(R.string.cancel), true, null, () -> {
                deleteCard(card.getId());
            });
    }

    void deleteCard(String cardToken) {
        // Progress is shown before the request; onCardRemoved or showErrorState hides it.
        showProgress();
        presenter.deleteCard(cardToken);
    }

    void removePromoCard(SaveCreditCardPromoLvi card) {
        adapter.removeItem(card);
    }

    protected void showProgress() {
        // Each call stores a new dialog with an empty title and message in place of the previous
        // reference.
        progressDialog = ProgressDialog.show(this, "", "");
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shared by the promo action and by the management card action when card payment is off;
     * onExternalNavigation runs before the URI opens.
     */
    void openProfileUrl() {
        onExternalNavigation();
        openUri(Uri.parse(PhoneDefaults.getProfileUrl()));
        Analytics.trackExternalLinkOpened("profile screen", true);
    }
}
