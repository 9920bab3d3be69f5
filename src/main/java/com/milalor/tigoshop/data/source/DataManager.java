/*
 * Gives screens one callback interface over two sources: balances, subscriptions and favourite
 * plans go out as fetch events on the shared event bus and return as response events, while
 * catalog, card and charge calls go straight to the payment service. Bus loads queue their
 * callbacks per kind until the next matching response, which answers the whole queue at once.
 * Payment calls wrap their callback in an adapter that reads the reply's first response. Every
 * call reads the subscriber's number and access token from the app session when it is made, so a
 * session must be in place first.
 */
package com.milalor.tigoshop.data.source;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.JuvoRestClient;
import com.milalor.tigo.payment.ui.addCard.CardDetailsEditView;
import com.milalor.tigoshop.data.remote.PaymentService;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.data.source.model.TopUpReceipt;
import com.milalor.tigostore.dao.events.FavoritePlanFetch;
import com.milalor.tigostore.dao.events.FavoritePlanResponse;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.model.FavoritePlansList;
import com.milalor.tigostore.model.SubscriptionList;
import com.milalor.tigostore.util.CacheManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The data of the newer screens: the subscriber's balances, subscriptions and favourite plans
 * through the store's DAO, the payment service's catalog and saved cards, and the store's cache.
 * Answers arrive on the main thread.
 */
public class DataManager {
    /**
     * Created lazily by getInstance and never reset, so its bus registration and its queued
     * callbacks last as long as the process.
     */
    private static DataManager instance;
    private final PaymentService payments;
    /**
     * Loads waiting for their next response event, one list per kind; a callback added twice is
     * answered twice.
     */
    private final List<Callback<Balances>> balancesCallbacks = new ArrayList<>();
    private final List<Callback<SubscriptionList>> subscriptionsCallbacks = new ArrayList<>();
    private final List<Callback<FavoritePlansList>> favoritesCallbacks = new ArrayList<>();

    private DataManager(PaymentService payments) {
        this.payments = payments;
        // Registering here lets the @Subscribe methods below receive response events; without it
        // queued callbacks would never be answered.
        EventBus.getInstance().register(this);
    }

    /**
     * synchronized keeps two threads from each building, and registering, an instance of their
     * own.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager(JuvoRestClient.getInstance().create(PaymentService.class));
        }
        return instance;
    }

    public interface Callback<T> {
        void onSuccess(T result);

        /**
         * networkError is true when the request itself failed and false when the backend answered
         * with a failure.
         */
        void onError(String message, boolean networkError);
    }

    /**
     * Drops what the store keeps, so the next loads come from the backend.
     */
    public void clearCache() {
        CacheManager.clear();
    }

    public void getBalances(Callback<Balances> callback) {
        // The callback is queued before the event is posted, so a response delivered while post
        // runs still finds it.
        balancesCallbacks.add(callback);
        EventBus.getInstance().post(new BalancesFetch());
    }

    public void getSubscriptions(Callback<SubscriptionList> callback) {
        subscriptionsCallbacks.add(callback);
        EventBus.getInstance().post(new SubscriptionListFetch());
    }

    public void getFavoritePlans(Callback<FavoritePlansList> callback) {
        favoritesCallbacks.add(callback);
        EventBus.getInstance().post(new FavoritePlanFetch());
    }

    @Subscribe
    public void onBalancesResponse(BalancesResponse response) {
        deliver(balancesCallbacks, response);
    }

    @Subscribe
    public void onSubscriptionListResponse(SubscriptionListResponse response) {
        deliver(subscriptionsCallbacks, response);
    }

    @Subscribe
    public void onFavoritePlanResponse(FavoritePlanResponse response) {
        deliver(favoritesCallbacks, response);
    }

    /**
     * Answers every load waiting for this kind of response.
     */
    private static <T> void deliver(List<Callback<T>> callbacks, OttoBusResponse<T, ?> response) {
        // Copy, then clear, before calling out: a callback that starts a new load of the same kind
        // adds to the emptied list and waits for the next response instead of being answered by
        // this one, and the loop is not disturbed by that add.
        List<Callback<T>> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (Callback<T> callback : waiting) {
            // Every waiting callback gets the same outcome; e.g. two screens asking for balances
            // before the response arrives both receive that one payload.
            if (response.success()) {
                callback.onSuccess(response.payload());
            } else {
                callback.onError(response.getCustMessage(), response.resultCode() == ResultCode.NETWORK_ERROR);
            }
        }
    }

    public void getCatalog(Callback<TopUpCatalog> callback) {
        payments.getCatalog(msisdn(), accessToken(), reply(callback));
    }

    /**
     * Hands a new card to the vault, which answers with its token.
     */
    public void tokenizeCard(CardDetailsEditView.CardDetailsValues card, Callback<TopUpCatalog.Card> callback) {
        // Argument order must follow PaymentService.tokenizeCard; expiry month and year are sent
        // as ints.
        payments.tokenizeCard(msisdn(), accessToken(), card.getName(), card.getCardNumber(),
                card.getExpirationMonth(), card.getExpirationYear(), card.getCvv(), card.getEmail(), reply(callback));
    }

    /**
     * Saves the card of a token to the subscriber's cards, with the device it was added on.
     */
    public void saveCard(String token, String fingerprint, Callback<TopUpCatalog.Card> callback) {
        payments.saveCard(msisdn(), accessToken(), token, fingerprint, reply(callback));
    }

    public void deleteCard(String token, Callback<TopUpCatalog.Card> callback) {
        payments.deleteCard(msisdn(), accessToken(), token, reply(callback));
    }

    public void checkAccount(String account, Callback<String> callback) {
        payments.checkAccount(msisdn(), accessToken(), account, reply(callback));
    }

    /**
     * Pays a top-up of the amount to the account with the card of the token.
     */
    public void charge(String token, String account, TopUpCatalog.TopUpAmount amount, Callback<TopUpReceipt> callback) {
        // Only the amount's id is sent to the service.
        payments.charge(msisdn(), accessToken(), token, account, amount.getId(), reply(callback));
    }

    private static String msisdn() {
        return AppSession.getInstance().getMsisdn();
    }

    private static String accessToken() {
        return AppSession.getInstance().getAccessToken();
    }

    /**
     * Adapts a Retrofit reply to Callback: only the first Response of the array is read. A
     * service-level failure reports its message with networkError false; a transport or HTTP
     * failure reports the RetrofitError message with networkError true.
     */
    private static <T> retrofit.Callback<Response<T>[]> reply(final Callback<T> callback) {
        return new retrofit.Callback<Response<T>[]>() {
            @Override
            public void success(Response<T>[] responses, retrofit.client.Response raw) {
                if (responses[0].isSuccess()) {
                    callback.onSuccess(responses[0].getPayload());
                } else {
                    callback.onError(responses[0].getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onError(error.getMessage(), true);
            }
        };
    }
}
