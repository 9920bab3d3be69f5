/*
 * Loads the profile's balance, subscriptions, favorite plans and saved cards through the data
 * manager, saves and deletes cards, and turns each answer into a state the view can show. The
 * constructor attaches itself to the view. subscribe and unsubscribe toggle one flag that every
 * callback checks, so answers that arrive while unsubscribed are dropped. Most calls use the inner
 * Result class for that check; saveCardWithToken checks the flag itself because it passes the
 * error message on as well.
 */
package com.milalor.tigoshop.ui.profile;

import android.text.TextUtils;

import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.BalanceWalletItem;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigoshop.data.source.DataManager;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.CardManagementState;
import com.milalor.tigoshop.ui.lvi.profile.favorite.FavoritePlan;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCard;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCard;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoState;
import com.milalor.tigoshop.util.PhoneNumbers;
import com.milalor.tigoshop.util.PhoneDefaults;
import com.milalor.tigostore.model.FavoritePlansList;
import com.milalor.tigostore.model.SubscriptionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the profile through the data manager and hands the results to the view while it is
 * subscribed.
 */
public class ProfilePresenterImpl implements ProfileContract.ProfilePresenter {
    private final ProfileContract.ProfileView view;
    private final DataManager dataManager;
    /**
     * False until subscribe is called, so answers to loads started earlier reach the view only if
     * subscribe happens before they arrive.
     */
    private boolean subscribed;

    public ProfilePresenterImpl(ProfileContract.ProfileView view, DataManager dataManager) {
        this.view = view;
        this.dataManager = dataManager;
        view.attachPresenter(this);
    }

    @Override
    public void subscribe() {
        subscribed = true;
    }

    @Override
    public void unsubscribe() {
        subscribed = false;
    }

    @Override
    public void loadUserInfo() {
        dataManager.getBalances(new Result<Balances>() {
            @Override
            void show(Balances balances) {
                List<BalanceWalletItem> core = balances.getCoreBalanceArray();
                // Only the first core balance is shown; an empty core list shows an empty balance
                // instead of reaching get(0).
                String balance = core.isEmpty() ? "" : CurrencyFormatter.format(core.get(0).getBalanceAmount());
                view.hideError();
                // The number shown is the stored default msisdn in local form, not a value from
                // the balances answer.
                view.showUserInfo(new UserInfoState(PhoneNumbers.toLocalNumber(PhoneDefaults.getMsisdn()), balance));
            }

            @Override
            void fail(boolean networkError) {
                // A failure stops the refresh indicator and shows an error message; the success
                // path does not call stopRefreshing.
                view.stopRefreshing();
                view.showErrorMessage(networkError);
            }
        });
    }

    @Override
    public void loadSubscriptions() {
        dataManager.getSubscriptions(new Result<SubscriptionList>() {
            @Override
            void show(SubscriptionList list) {
                // Subscriptions and favorites report failures inside their own cards with an ERROR
                // status instead of through the view's error calls.
                view.showSubscription(new ProfileSubscriptionCard(ProfileSubscriptionCard.Status.LOADED, list.getSubscriptionArray()));
            }

            @Override
            void fail(boolean networkError) {
                view.showSubscription(new ProfileSubscriptionCard(ProfileSubscriptionCard.Status.ERROR));
            }
        });
    }

    @Override
    public void loadFavorites() {
        dataManager.getFavoritePlans(new Result<FavoritePlansList>() {
            @Override
            void show(FavoritePlansList list) {
                List<FavoritePlan> plans = new ArrayList<>();
                for (com.milalor.tigostore.model.FavoritePlan plan : list.getFavoritePlans()) {
                    // Each plan's favorite numbers are joined with a comma and a space, so three
                    // numbers a, b and c become "a, b, c"; a plan without favorite numbers gets an
                    // empty string.
                    plans.add(new FavoritePlan(plan.getFavoritePlanId(), plan.getName(), plan.hasFavoriteNumbers()
                            ? TextUtils.join(", ", plan.getFavoriteNumbersStringArrayList()) : ""));
                }
                view.showFavorite(new ProfileFavoriteCard(ProfileFavoriteCard.Status.LOADED, plans));
            }

            @Override
            void fail(boolean networkError) {
                view.showFavorite(new ProfileFavoriteCard(ProfileFavoriteCard.Status.ERROR));
            }
        });
    }

    @Override
    public void clearCache() {
        dataManager.clearCache();
    }

    @Override
    public void saveCreditCard(String msisdn) {
        dataManager.getCatalog(new Result<TopUpCatalog>() {
            @Override
            void show(TopUpCatalog catalog) {
                // Lists the catalog's saved cards, copying each card's token, name, number,
                // expiry, brand and type into a DeleteCardRequest for the card management state.
                List<DeleteCardRequest> cards = new ArrayList<>();
                for (TopUpCatalog.Card card : catalog.getCards()) {
                    cards.add(new DeleteCardRequest.Builder().setToken(card.getToken()).setName(card.getName())
                            .setNumber(card.getNumber()).setExpiry(card.getExpiry()).setBrand(card.getBrand())
                            .setCardType(card.getCardType()).build());
                }
                view.showCardManagement(new CardManagementState(CardManagementState.LOADED, cards));
            }

            @Override
            void fail(boolean networkError) {
                view.showCardManagement(new CardManagementState(CardManagementState.ERROR));
            }
        });
    }

    @Override
    public void saveCardWithToken(String token, String fingerprint) {
        // Result would drop the error message, so this callback checks subscribed itself; on
        // success the card's number is what onTransactionSuccess receives.
        dataManager.saveCard(token, fingerprint, new DataManager.Callback<TopUpCatalog.Card>() {
            @Override
            public void onSuccess(TopUpCatalog.Card card) {
                if (subscribed) {
                    view.onTransactionSuccess(card.getNumber());
                }
            }

            @Override
            public void onError(String message, boolean networkError) {
                if (subscribed) {
                    view.onTransactionError(message);
                }
            }
        });
    }

    @Override
    public void deleteCard(final String cardToken) {
        // cardToken is final so the callback can pass it to onCardRemoved once the delete
        // succeeds.
        dataManager.deleteCard(cardToken, new Result<TopUpCatalog.Card>() {
            @Override
            void show(TopUpCatalog.Card card) {
                view.hideError();
                view.onCardRemoved(cardToken);
            }

            @Override
            void fail(boolean networkError) {
                // A failed delete uses the view's full error state, while a failed balance load
                // uses showErrorMessage.
                view.showErrorState(networkError);
            }
        });
    }

    /**
     * A load whose result is dropped once the view has unsubscribed.
     */
    private abstract class Result<T> implements DataManager.Callback<T> {
        @Override
        public void onSuccess(T result) {
            // The flag is read when the answer arrives, not when the request was made, so a load
            // started while subscribed is still dropped if the view unsubscribes before it
            // returns.
            if (subscribed) {
                show(result);
            }
        }

        @Override
        public void onError(String message, boolean networkError) {
            // Subclasses learn only whether the failure was a network error; the server's message
            // does not reach them.
            if (subscribed) {
                fail(networkError);
            }
        }

        /**
         * Called only while subscribed, so implementations can update the view directly.
         */
        abstract void show(T result);

        abstract void fail(boolean networkError);
    }
}
