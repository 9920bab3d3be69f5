/*
 * Answers request events posted on the shared EventBus by calling the backend's Retrofit services,
 * then posting a response event that carries the original request. Each handler builds an Answer
 * that turns a payload or an error into its response type. reply wraps that Answer in a Retrofit
 * callback that unpacks the first element of the reply array and posts the result. Read handlers
 * first try answerFromCache, which posts straight from CacheManager; their refresh twins empty
 * that entry so the backend is asked. Purchases, loans, favorite numbers and pass records go
 * through change, which empties the whole cache once the backend accepts them.
 */
package com.milalor.tigostore.dao;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesRefresh;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.DataBalancesFetch;
import com.milalor.juvomobilecore.dao.events.DataBalancesResponse;
import com.milalor.juvomobilecore.dao.events.InvalidateCache;
import com.milalor.juvomobilecore.dao.events.LoanBalanceProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanBalanceProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayFetch;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayRefresh;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayResponse;
import com.milalor.juvomobilecore.dao.events.PurchaseProductResponse;
import com.milalor.juvomobilecore.dao.events.PurchaseProductTry;
import com.milalor.juvomobilecore.dao.events.RequestLoanProductResponse;
import com.milalor.juvomobilecore.dao.events.RequestLoanProductTry;
import com.milalor.juvomobilecore.dao.events.RequestLoanResponse;
import com.milalor.juvomobilecore.dao.events.RequestLoanTry;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreFetch;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreRefresh;
import com.milalor.juvomobilecore.dao.events.SubscriberScoreResponse;
import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.DataBalances;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.LoanProductsArray;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.RequestLoanMessage;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.model.WrongPackageInfo;
import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.JuvoRestClient;
import com.milalor.juvomobilecore.service.rest.LendingRestService;
import com.milalor.tigostore.dao.events.AddFavoriteNumberResponse;
import com.milalor.tigostore.dao.events.AddFavoriteNumberTry;
import com.milalor.tigostore.dao.events.FavoritePlanFetch;
import com.milalor.tigostore.dao.events.FavoritePlanRefresh;
import com.milalor.tigostore.dao.events.FavoritePlanResponse;
import com.milalor.tigostore.dao.events.OptimizeContactsFetch;
import com.milalor.tigostore.dao.events.OptimizeContactsResponse;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataRefresh;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.PromotionsListFetch;
import com.milalor.tigostore.dao.events.PromotionsListRefresh;
import com.milalor.tigostore.dao.events.PromotionsListResponse;
import com.milalor.tigostore.dao.events.PurchaseHistoryFetch;
import com.milalor.tigostore.dao.events.PurchaseHistoryRefresh;
import com.milalor.tigostore.dao.events.PurchaseHistoryResponse;
import com.milalor.tigostore.dao.events.RemoveFavoriteNumberResponse;
import com.milalor.tigostore.dao.events.RemoveFavoriteNumberTry;
import com.milalor.tigostore.dao.events.SendInvitesResponse;
import com.milalor.tigostore.dao.events.SendInvitesTry;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListRefresh;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.dao.events.dataeye.DataEyeCredentialsFetch;
import com.milalor.tigostore.dao.events.dataeye.DataEyeCredentialsResponse;
import com.milalor.tigostore.dao.events.dataeye.DataEyeRecordPurchaseResponse;
import com.milalor.tigostore.dao.events.dataeye.DataEyeRecordPurchaseTry;
import com.milalor.tigostore.dao.events.mfs.MfsAccountStatusFetch;
import com.milalor.tigostore.dao.events.mfs.MfsAccountStatusResponse;
import com.milalor.tigostore.dao.events.mfs.MfsAuthUrlFetch;
import com.milalor.tigostore.dao.events.mfs.MfsAuthUrlResponse;
import com.milalor.tigostore.dao.events.mfs.MfsPurchaseResponse;
import com.milalor.tigostore.dao.events.mfs.MfsPurchaseTry;
import com.milalor.tigostore.model.DataEyeCredentials;
import com.milalor.tigostore.model.FavoriteNumber;
import com.milalor.tigostore.model.FavoritePlansList;
import com.milalor.tigostore.model.InviteAction;
import com.milalor.tigostore.model.MfsAccountStatus;
import com.milalor.tigostore.model.MfsAuthUrl;
import com.milalor.tigostore.model.OptimizedContacts;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.PromotionsList;
import com.milalor.tigostore.model.PurchaseHistory;
import com.milalor.tigostore.model.SubscriptionList;
import com.milalor.tigostore.service.rest.JuvoV1Service;
import com.milalor.tigostore.util.CacheManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * The DAO layer: answers the request events posted on the bus through the backend's REST
 * services and posts the matching response. A fetch is answered from the last payload while
 * CacheManager keeps it; a refresh, and any purchase, loan or plan change, goes to the backend.
 */
public class JuvoDao {
    /**
     * The DAO that start registers; its null check stops a second call from registering another.
     */
    private static JuvoDao instance;
    /**
     * Retrofit service for balances, products, promotions, history, subscriptions, favorites,
     * contacts, invites, purchases, mobile money and app passes.
     */
    private final JuvoV1Service store;
    /**
     * Retrofit service for loan products, loan balance products, subscriber scoring and loan
     * requests.
     */
    private final LendingRestService lending;

    /**
     * Takes both services as arguments, so a DAO can be built over services other than those
     * JuvoRestClient creates; building one does not register it on the bus.
     */
    public JuvoDao(JuvoV1Service store, LendingRestService lending) {
        this.store = store;
        this.lending = lending;
    }

    /**
     * Puts the DAO over the backend on the app's bus, once per process.
     */
    public static synchronized void start() {
        // The method is synchronized and checks for null first, so two first calls at once still
        // build and register a single DAO. Two registered DAOs would each answer every request,
        // and every response would be posted twice.
        if (instance == null) {
            JuvoRestClient client = JuvoRestClient.getInstance();
            instance = new JuvoDao(client.create(JuvoV1Service.class), client.create(LendingRestService.class));
            // Otto's register subscribes every @Subscribe method below, so from here on each
            // posted request type reaches its handler.
            EventBus.getInstance().register(instance);
        }
    }

    /**
     * With Balances kept, this fetch gets its BalancesResponse at once. On that cache hit no data
     * balances call is made, so no DataBalancesResponse follows. On a miss both backend calls go
     * out with bypassCache "0".
     */
    @Subscribe
    public void onBalancesFetch(BalancesFetch fetch) {
        if (!answerFromCache(BalancesFetch.class, balancesAnswer(fetch))) {
            fetchBalances(fetch, "0");
        }
    }

    /**
     * Leaves the kept payload in place and calls the backend with bypassCache "1"; the successful
     * reply then overwrites the kept Balances. The responses carry a new BalancesFetch, not this
     * refresh event.
     */
    @Subscribe
    public void onBalancesRefresh(BalancesRefresh refresh) {
        fetchBalances(new BalancesFetch(), "1");
    }

    /**
     * Goes to the backend on every fetch, since data balances are never kept. The response carries
     * a null fetch because no BalancesFetch exists on this path.
     */
    @Subscribe
    public void onDataBalancesFetch(DataBalancesFetch fetch) {
        fetchDataBalances(null, "0");
    }

    /**
     * Drops every kept payload, so each next fetch of any kind goes to the backend.
     */
    @Subscribe
    public void onInvalidateCache(InvalidateCache invalidate) {
        CacheManager.clear();
    }

    /**
     * Sends the balances call and then the data balances call without waiting between them. Their
     * replies are posted independently and may arrive in either order. bypassCache is passed
     * through as given.
     */
    private void fetchBalances(final BalancesFetch fetch, String bypassCache) {
        final Answer<Balances> answer = balancesAnswer(fetch);
        // The reply is kept under BalancesFetch.class, the same key onBalancesFetch reads, so a
        // later fetch is answered from it.
        store.getBalances("GetBalances", msisdn(), accessToken(), bypassCache, reply(BalancesFetch.class,
                new Answer<Balances>() {
                    @Override
                    public Object success(Balances payload) {
                        // Stamps the time of the last successful balances reply before the
                        // response is built; a failure leaves the stamp unchanged.
                        CacheManager.setLastUpdatedMillis(System.currentTimeMillis());
                        return answer.success(payload);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return answer.failure(code, message, errorData);
                    }
                }));
        // The same fetch is handed on, so the DataBalancesResponse can be matched to the request
        // that caused it.
        fetchDataBalances(fetch, bypassCache);
    }

    /**
     * Shared by the cache path and the backend path, so a BalancesResponse is built the same way
     * wherever the balances came from.
     */
    private static Answer<Balances> balancesAnswer(final BalancesFetch fetch) {
        return new Answer<Balances>() {
            @Override
            public Object success(Balances payload) {
                return new BalancesResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                // The WrongPackageInfo list is dropped here: a balances failure carries only its
                // code and message.
                return new BalancesResponse(code, message, fetch);
            }
        };
    }

    /**
     * fetch is null when called from onDataBalancesFetch; it is only passed into the response and
     * never read.
     */
    private void fetchDataBalances(final BalancesFetch fetch, String bypassCache) {
        // A null cache key means data balances are never kept, so no fetch is ever answered from
        // the cache for them.
        store.getDataBalances("GetDataBalances", msisdn(), accessToken(), bypassCache, reply(null,
                new Answer<DataBalances>() {
                    @Override
                    public Object success(DataBalances payload) {
                        return new DataBalancesResponse(payload, fetch);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new DataBalancesResponse(code, message, fetch);
                    }
                }));
    }

    /**
     * This is the shape for products, promotions, history, subscriptions, favorite plans, loan
     * products, loan balance products and scores. Build the Answer, then try the cache keyed by
     * the fetch class. Otherwise call the backend through reply keyed by that same class, so a
     * successful reply fills the cache for the next fetch.
     */
    @Subscribe
    public void onProductsDataFetch(final ProductsDataFetch fetch) {
        Answer<ProductsData> answer = new Answer<ProductsData>() {
            @Override
            public Object success(ProductsData payload) {
                // Built for both the cache hit and the backend reply, so listeners cannot tell the
                // two apart.
                return new ProductsDataResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new ProductsDataResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(ProductsDataFetch.class, answer)) {
            store.getProducts("GetProducts", msisdn(), accessToken(), 1, reply(ProductsDataFetch.class, answer));
        }
    }

    /**
     * Setting the kept payload to null makes answerFromCache miss, so the fetch below goes to the
     * backend and its reply refills the entry. The other kept payloads stay. The response carries
     * a new ProductsDataFetch, not this refresh.
     */
    @Subscribe
    public void onProductsDataRefresh(ProductsDataRefresh refresh) {
        CacheManager.putPayload(ProductsDataFetch.class, null);
        onProductsDataFetch(new ProductsDataFetch());
    }

    /**
     * Keyed by PromotionsListFetch.class; a kept list is posted without a network call.
     */
    @Subscribe
    public void onPromotionsListFetch(final PromotionsListFetch fetch) {
        Answer<PromotionsList> answer = new Answer<PromotionsList>() {
            @Override
            public Object success(PromotionsList payload) {
                return new PromotionsListResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new PromotionsListResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(PromotionsListFetch.class, answer)) {
            store.getPromotions("GetPromotions", msisdn(), accessToken(), reply(PromotionsListFetch.class, answer));
        }
    }

    /**
     * Empties only the promotions entry before fetching, so this answer comes from the backend.
     */
    @Subscribe
    public void onPromotionsListRefresh(PromotionsListRefresh refresh) {
        CacheManager.putPayload(PromotionsListFetch.class, null);
        onPromotionsListFetch(new PromotionsListFetch());
    }

    /**
     * Keyed by PurchaseHistoryFetch.class. The history stays as kept until a refresh, a change or
     * InvalidateCache drops it.
     */
    @Subscribe
    public void onPurchaseHistoryFetch(final PurchaseHistoryFetch fetch) {
        Answer<PurchaseHistory> answer = new Answer<PurchaseHistory>() {
            @Override
            public Object success(PurchaseHistory payload) {
                return new PurchaseHistoryResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new PurchaseHistoryResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(PurchaseHistoryFetch.class, answer)) {
            store.getPurchaseHistory("GetPurchaseHistory", msisdn(), accessToken(), reply(PurchaseHistoryFetch.class, answer));
        }
    }

    /**
     * Empties only the history entry before fetching, so the next list comes from the backend.
     */
    @Subscribe
    public void onPurchaseHistoryRefresh(PurchaseHistoryRefresh refresh) {
        CacheManager.putPayload(PurchaseHistoryFetch.class, null);
        onPurchaseHistoryFetch(new PurchaseHistoryFetch());
    }

    /**
     * Keyed by SubscriptionListFetch.class; a kept list is answered without calling the backend.
     */
    @Subscribe
    public void onSubscriptionListFetch(final SubscriptionListFetch fetch) {
        Answer<SubscriptionList> answer = new Answer<SubscriptionList>() {
            @Override
            public Object success(SubscriptionList payload) {
                return new SubscriptionListResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new SubscriptionListResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(SubscriptionListFetch.class, answer)) {
            store.getSubscriptions("GetSubscriptions", msisdn(), accessToken(), reply(SubscriptionListFetch.class, answer));
        }
    }

    /**
     * Empties only the subscriptions entry, then fetches from the backend.
     */
    @Subscribe
    public void onSubscriptionListRefresh(SubscriptionListRefresh refresh) {
        CacheManager.putPayload(SubscriptionListFetch.class, null);
        onSubscriptionListFetch(new SubscriptionListFetch());
    }

    /**
     * Keyed by FavoritePlanFetch.class, the entry that an accepted add or remove of a favorite
     * number empties through change.
     */
    @Subscribe
    public void onFavoritePlanFetch(final FavoritePlanFetch fetch) {
        Answer<FavoritePlansList> answer = new Answer<FavoritePlansList>() {
            @Override
            public Object success(FavoritePlansList payload) {
                return new FavoritePlanResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new FavoritePlanResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(FavoritePlanFetch.class, answer)) {
            store.getFavoritePlan("GetFavoritePlans", msisdn(), accessToken(), reply(FavoritePlanFetch.class, answer));
        }
    }

    /**
     * Empties only the favorite plans entry, then fetches from the backend.
     */
    @Subscribe
    public void onFavoritePlanRefresh(FavoritePlanRefresh refresh) {
        CacheManager.putPayload(FavoritePlanFetch.class, null);
        onFavoritePlanFetch(new FavoritePlanFetch());
    }

    /**
     * Goes through change, so an accepted add empties the whole cache, favorite plans included.
     * The next FavoritePlanFetch then gets the new number from the backend. A refused add leaves
     * the cache as it was.
     */
    @Subscribe
    public void onAddFavoriteNumberTry(final AddFavoriteNumberTry request) {
        store.addFavoriteNumber("AddFavoriteNumber", msisdn(), accessToken(), request.getFavoritePlanId(),
                request.getFavoriteNumber(), change(new Answer<FavoriteNumber>() {
                    @Override
                    public Object success(FavoriteNumber payload) {
                        return new AddFavoriteNumberResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new AddFavoriteNumberResponse(code, message, request);
                    }
                }));
    }

    /**
     * Mirrors onAddFavoriteNumberTry: an accepted removal empties the whole cache, and a refused
     * one leaves it alone.
     */
    @Subscribe
    public void onRemoveFavoriteNumberTry(final RemoveFavoriteNumberTry request) {
        store.removeFavoriteNumber("RemoveFavoriteNumber", msisdn(), accessToken(), request.getFavoritePlanId(),
                request.getFavoriteNumber(), change(new Answer<FavoriteNumber>() {
                    @Override
                    public Object success(FavoriteNumber payload) {
                        return new RemoveFavoriteNumberResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new RemoveFavoriteNumberResponse(code, message, request);
                    }
                }));
    }

    /**
     * Sends only the campaign id and the params, with no msisdn or access token. The list that
     * comes back is posted but not kept.
     */
    @Subscribe
    public void onOptimizeContactsFetch(final OptimizeContactsFetch fetch) {
        store.optimizeContacts("OptimizeContacts", fetch.getParams().getCampaignId(), fetch.getParams(),
                reply(null, new Answer<ArrayList<OptimizedContacts>>() {
                    @Override
                    public Object success(ArrayList<OptimizedContacts> payload) {
                        return new OptimizeContactsResponse(payload, fetch);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new OptimizeContactsResponse(code, message, fetch);
                    }
                }));
    }

    /**
     * Goes through reply rather than change, so sending invites leaves every kept payload in
     * place.
     */
    @Subscribe
    public void onSendInvitesTry(final SendInvitesTry request) {
        store.sendInvites("SendInvites", msisdn(), accessToken(), request.getCampaignId(), request.getContactList(),
                reply(null, new Answer<InviteAction>() {
                    @Override
                    public Object success(InviteAction payload) {
                        return new SendInvitesResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new SendInvitesResponse(code, message, request);
                    }
                }));
    }

    /**
     * Sends the product's fields as strings. toPlainString keeps the price out of exponent form,
     * e.g. 1E+1 goes out as "10". The duration goes through String.valueOf.
     */
    @Subscribe
    public void onPurchaseProductTry(final PurchaseProductTry request) {
        ProductItem product = request.getProductItem();
        store.purchaseProduct("PurchaseProduct", msisdn(), accessToken(), product.getProductId(),
                product.getClassification(), product.getName(), product.getPrice().toPlainString(),
                String.valueOf(product.getDurationTime()),
                change(new Answer<TransactionReceipt>() {
                    @Override
                    public Object success(TransactionReceipt payload) {
                        return new PurchaseProductResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        // Unlike most failures here, this one hands the WrongPackageInfo list on
                        // to the response.
                        return new PurchaseProductResponse(code, message, request, errorData);
                    }
                }));
    }

    /**
     * Not kept, so each check of the mobile money account goes to the backend.
     */
    @Subscribe
    public void onMfsAccountStatusFetch(final MfsAccountStatusFetch fetch) {
        store.getMfsAccountStatus(msisdn(), accessToken(),
                reply(null, new Answer<MfsAccountStatus>() {
                    @Override
                    public Object success(MfsAccountStatus payload) {
                        return new MfsAccountStatusResponse(payload, fetch);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new MfsAccountStatusResponse(code, message, fetch);
                    }
                }));
    }

    /**
     * Every product and payment method detail comes from the fetch event itself. The reply is
     * posted as an MfsAuthUrlResponse and not kept.
     */
    @Subscribe
    public void onMfsAuthUrlFetch(final MfsAuthUrlFetch fetch) {
        store.getMfsAuthUrl(msisdn(), accessToken(), fetch.getProductId(), fetch.getProductCategory(),
                fetch.getProductName(), fetch.getPrice(), fetch.getDurationTime(), fetch.getPaymentMethodId(),
                reply(null, new Answer<MfsAuthUrl>() {
                    @Override
                    public Object success(MfsAuthUrl payload) {
                        return new MfsAuthUrlResponse(payload, fetch);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new MfsAuthUrlResponse(code, message, fetch);
                    }
                }));
    }

    /**
     * Completes a mobile money purchase by its transaction id through change. Success empties the
     * cache, so balances and lists are fetched anew. Failure hands on the WrongPackageInfo list,
     * as in onPurchaseProductTry.
     */
    @Subscribe
    public void onMfsPurchaseTry(final MfsPurchaseTry request) {
        store.mfsPurchase(msisdn(), accessToken(), request.getMfsTransactionId(),
                change(new Answer<TransactionReceipt>() {
                    @Override
                    public Object success(TransactionReceipt payload) {
                        return new MfsPurchaseResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new MfsPurchaseResponse(code, message, request, errorData);
                    }
                }));
    }

    /**
     * Not kept, so the credentials are requested from the backend on every fetch.
     */
    @Subscribe
    public void onDataEyeCredentialsFetch(final DataEyeCredentialsFetch fetch) {
        store.getDataEyeCredentials(msisdn(), accessToken(),
                reply(null, new Answer<DataEyeCredentials>() {
                    @Override
                    public Object success(DataEyeCredentials payload) {
                        return new DataEyeCredentialsResponse(payload, fetch);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new DataEyeCredentialsResponse(code, message, fetch);
                    }
                }));
    }

    /**
     * Also goes through change, so recording an app pass purchase empties every kept payload.
     */
    @Subscribe
    public void onDataEyeRecordPurchaseTry(final DataEyeRecordPurchaseTry request) {
        store.recordDataEyePurchase(msisdn(), accessToken(), request.getProductId(), request.getProductName(),
                request.getPurchaseDateTime(), request.getDurationTime(), request.getTransactionId(),
                request.getFormattedPrice(), change(new Answer<Void>() {
                    @Override
                    public Object success(Void payload) {
                        // The backend returns no payload on this call; the response is built from
                        // the request's own transaction id instead.
                        return new DataEyeRecordPurchaseResponse(request.getTransactionId(), request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new DataEyeRecordPurchaseResponse(code, message, request);
                    }
                }));
    }

    /**
     * Uses the lending service. The reply is kept under LoanProductsArrayFetch.class.
     */
    @Subscribe
    public void onLoanProductsArrayFetch(final LoanProductsArrayFetch fetch) {
        Answer<LoanProductsArray> answer = new Answer<LoanProductsArray>() {
            @Override
            public Object success(LoanProductsArray payload) {
                return new LoanProductsArrayResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new LoanProductsArrayResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(LoanProductsArrayFetch.class, answer)) {
            lending.getLoanProducts("GetLoanProducts", msisdn(), accessToken(), null, reply(LoanProductsArrayFetch.class, answer));
        }
    }

    /**
     * Empties only the loan products entry, then fetches from the backend.
     */
    @Subscribe
    public void onLoanProductsArrayRefresh(LoanProductsArrayRefresh refresh) {
        CacheManager.putPayload(LoanProductsArrayFetch.class, null);
        onLoanProductsArrayFetch(new LoanProductsArrayFetch());
    }

    /**
     * Shares the LoanProductsArray payload type with loan products but is kept under its own key,
     * so neither list answers the other's fetch.
     */
    @Subscribe
    public void onLoanBalanceProductsArrayFetch(final LoanBalanceProductsArrayFetch fetch) {
        Answer<LoanProductsArray> answer = new Answer<LoanProductsArray>() {
            @Override
            public Object success(LoanProductsArray payload) {
                return new LoanBalanceProductsArrayResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new LoanBalanceProductsArrayResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(LoanBalanceProductsArrayFetch.class, answer)) {
            lending.getLoanBalanceProducts("GetLoanBalanceProducts", msisdn(), accessToken(), null, null,
                    reply(LoanBalanceProductsArrayFetch.class, answer));
        }
    }

    /**
     * Keyed by SubscriberScoreFetch.class on the lending service; a kept score is posted without a
     * call.
     */
    @Subscribe
    public void onSubscriberScoreFetch(final SubscriberScoreFetch fetch) {
        Answer<SubscriberScore> answer = new Answer<SubscriberScore>() {
            @Override
            public Object success(SubscriberScore payload) {
                return new SubscriberScoreResponse(payload, fetch);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                return new SubscriberScoreResponse(code, message, fetch);
            }
        };
        if (!answerFromCache(SubscriberScoreFetch.class, answer)) {
            lending.getSubscriberScoring("GetSubscriberScoring", msisdn(), accessToken(), reply(SubscriberScoreFetch.class, answer));
        }
    }

    /**
     * Empties only the score entry, then fetches from the backend.
     */
    @Subscribe
    public void onSubscriberScoreRefresh(SubscriberScoreRefresh refresh) {
        CacheManager.putPayload(SubscriberScoreFetch.class, null);
        onSubscriberScoreFetch(new SubscriberScoreFetch());
    }

    /**
     * In this lending call the access token comes after the price and fee, not right after the
     * msisdn as in the store calls. Price and fee go out through toPlainString.
     */
    @Subscribe
    public void onRequestLoanProductTry(final RequestLoanProductTry request) {
        LoanProduct loan = request.getLoanProduct();
        lending.requestLoanProduct("RequestLoanProduct", msisdn(), loan.getName(), loan.getProductId(),
                loan.getPrice().toPlainString(), loan.getFee().toPlainString(), accessToken(),
                change(new Answer<RequestLoanMessage>() {
                    @Override
                    public Object success(RequestLoanMessage payload) {
                        return new RequestLoanProductResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new RequestLoanProductResponse(code, message, request);
                    }
                }));
    }

    /**
     * Sends name, price, fee, currency and category but no product id, unlike
     * onRequestLoanProductTry. Both go through change, so an accepted loan empties the cache.
     */
    @Subscribe
    public void onRequestLoanTry(final RequestLoanTry request) {
        LoanProduct loan = request.getLoanProduct();
        lending.requestLoan("RequestLoan", msisdn(), loan.getName(), loan.getPrice().toPlainString(),
                loan.getFee().toPlainString(), loan.getCurrency(), loan.getCategory(), accessToken(),
                change(new Answer<RequestLoanMessage>() {
                    @Override
                    public Object success(RequestLoanMessage payload) {
                        return new RequestLoanResponse(payload, request);
                    }

                    @Override
                    public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                        return new RequestLoanResponse(code, message, request);
                    }
                }));
    }

    /**
     * Read at the moment of each call, so a request sent after sign-in or logout uses the
     * session's current number.
     */
    private static String msisdn() {
        return AppSession.getInstance().getMsisdn();
    }

    /**
     * Read from the session on each call, like msisdn, rather than being held by the DAO.
     */
    private static String accessToken() {
        return AppSession.getInstance().getAccessToken();
    }

    /**
     * Posts the answer to a kept payload; false when none is kept.
     */
    private static <P> boolean answerFromCache(Class<?> request, Answer<P> answer) {
        // The unchecked P relies on each key being filled only by reply, with that fetch's own
        // payload type.
        P payload = CacheManager.getPayload(request);
        // A null payload counts as a miss, whether it was never set or was emptied by a refresh, a
        // change or InvalidateCache.
        if (payload == null) {
            return false;
        }
        // No network call is made; the response is posted from within the fetch handler itself.
        EventBus.getInstance().post(answer.success(payload));
        return true;
    }

    /**
     * The callback of a request that changes the subscriber's account: its success drops every
     * kept payload, since balances and lists may have changed.
     */
    private static <P> Callback<Response<P>[]> change(final Answer<P> answer) {
        // Passes a null key, so the payload of a change is never kept.
        return reply(null, new Answer<P>() {
            @Override
            public Object success(P payload) {
                // Clears before the response is built and posted. Any listener that fetches again
                // on this response therefore misses the cache and gets fresh balances and lists.
                CacheManager.clear();
                return answer.success(payload);
            }

            @Override
            public Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData) {
                // A refused change leaves every kept payload in place.
                return answer.failure(code, message, errorData);
            }
        });
    }

    /**
     * The callback that posts a reply's answer on the bus, keeping a successful payload under
     * the request's kind when cacheKey is set.
     */
    private static <P> Callback<Response<P>[]> reply(final Class<?> cacheKey, final Answer<P> answer) {
        return new Callback<Response<P>[]>() {
            @Override
            public void success(Response<P>[] responses, retrofit.client.Response raw) {
                // Reads only the first element of the reply array. An empty array would throw
                // ArrayIndexOutOfBoundsException here, inside Retrofit's callback.
                Response<P> response = responses[0];
                // A reply can arrive over HTTP yet report failure; isSuccess decides which Answer
                // method builds the event.
                if (response.isSuccess()) {
                    if (cacheKey != null) {
                        // The payload is kept before the response is posted, so a fetch posted by
                        // a listener of that response is answered from the cache.
                        CacheManager.putPayload(cacheKey, response.getPayload());
                    }
                    EventBus.getInstance().post(answer.success(response.getPayload()));
                } else {
                    // The backend's result code is mapped through ResultCode.of, and its message
                    // and errorData are passed on as sent.
                    EventBus.getInstance().post(answer.failure(ResultCode.of(response.getResultCode()),
                            response.getMessage(), response.getErrorData()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any RetrofitError, whether from the network, an HTTP status or conversion,
                // becomes NETWORK_ERROR with Retrofit's message and no errorData; nothing is kept.
                EventBus.getInstance().post(answer.failure(ResultCode.NETWORK_ERROR, error.getMessage(), null));
            }
        };
    }

    /**
     * Builds the response event of a request from the backend's reply.
     */
    private interface Answer<P> {
        /**
         * Returns the response event to post; reply or answerFromCache posts it, never the Answer
         * itself.
         */
        Object success(P payload);

        /**
         * errorData is null for network failures, and most implementations ignore it.
         */
        Object failure(ResultCode code, String message, ArrayList<WrongPackageInfo> errorData);
    }
}
