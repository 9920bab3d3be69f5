package com.milalor.tigostore.service.rest;

import com.milalor.juvomobilecore.model.Balances;
import com.milalor.juvomobilecore.model.DataBalances;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.TransactionReceipt;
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
import com.milalor.tigostore.model.ViralContact;
import com.milalor.tigostore.remote.model.OptimizeContactsParams;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The v1 REST service endpoints.
 */
public interface JuvoV1Service {

    /**
     * Removes a favorite number from the user's favorite plan on the server.
     */
    @POST("/remove_favorite_number")
    void removeFavoriteNumber(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("favorite_plan") String favoritePlan,
            @Query("favorite_number") String favoriteNumber,
            Callback<Response<FavoriteNumber>[]> callback
    );

    /**
     * Adds a favorite number to the user's favorite plan on the server.
     */
    @POST("/add_favorite_number")
    void addFavoriteNumber(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("favorite_plan") String favoritePlan,
            @Query("favorite_number") String favoriteNumber,
            Callback<Response<FavoriteNumber>[]> callback
    );

    /**
     * @param actionGetProducts The product request type, i.e. get all products
     * @param MSISDN            The unique user id
     * @param callback          The result from the server
     */
    @GET("/GetProducts.php")
    void getProducts(
            @Query("action") String actionGetProducts,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("include_subscriptions") Integer includeSubscriptions,
            Callback<Response<ProductsData>[]> callback
    );

    /**
     * @param actionCancelSubscription The cancellation type, i.e. cancel subscription
     * @param MSISDN                   The unique user id
     * @param productId                The product id to cancel
     * @param productName              The product name to cancel
     * @param callback                 The result from the server
     */
    @POST("/CancelSubscription.php")
    void cancelSubscription(
            @Query("action") String actionCancelSubscription,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("productId") String productId,
            @Query("productName") String productName,
            Callback<Response<TransactionReceipt>[]> callback
    );

    @POST("/PurchaseProduct.php")
    void purchaseProduct(
            @Query("action") String actionCancelSubscription,
            @Query("MSISDN") String MISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("productId") String productId,
            @Query("productCategory") String productCategory,
            @Query("productName") String productName,
            @Query("price") String price,
            @Query("durationTime") String durationTime,
            Callback<Response<TransactionReceipt>[]> callback
    );

    /**
     * bypassCache travels as a plain string and is not interpreted here. Same shape as
     * getDataBalances; only the path and the response type differ.
     */
    @GET("/GetBalances.php")
    void getBalances(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("bypassCache") String bypassCache,
            Callback<Response<Balances>[]> callback
    );

    /**
     * Same parameters as getBalances, but decoded into DataBalances. The two calls are
     * independent, and neither waits on the other.
     */
    @GET("/GetDataBalances.php")
    void getDataBalances(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("bypassCache") String bypassCache,
            Callback<Response<DataBalances>[]> callback
    );

    /**
     * Sends invites to the given contacts for a campaign.
     *
     * @param action     The action we're performing.
     * @param campaignId The campaign ID.
     * @param callback   The processed response.
     */
    @POST("/SendInvites.php")
    void sendInvites(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("campaign") String campaignId,
            @Body ArrayList<ViralContact> contacts,
            Callback<Response<InviteAction>[]> callback
    );

    /**
     * @param actionViralInvitesAction The action we're performing.
     * @param MSISDN                   The user phone number.
     * @param callback                 The processed response.
     */
    @GET("/favorite_plans")
    void getFavoritePlan(
            @Query("action") String actionViralInvitesAction,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<FavoritePlansList>[]> callback
    );

    /**
     * @param actionViralInvitesAction   The action we're performing.
     * @param campaignId                 The campaign ID.
     * @param optimizeContactsParams     The params required to optimize the given contacts.
     * @param optimizedContactsCallback  The processed response.
     */
    @POST("/OptimizeContacts.php")
    void optimizeContacts(
            @Query("action") String actionViralInvitesAction,
            @Query("campaign") String campaignId,
            @Body OptimizeContactsParams optimizeContactsParams,
            Callback<Response<ArrayList<OptimizedContacts>>[]> optimizedContactsCallback
    );

    /**
     * @param callback The result from the server
     */
    @GET("/GetPurchaseHistory.php")
    void getPurchaseHistory(
            @Query("action") String actionGetPurchaseHistory,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<PurchaseHistory>[]> callback
    );

    /**
     * @param actionGetSubscriptions The subscriptions request type
     * @param MSISDN                 The unique user id
     * @param callback               The result from the server
     */
    @GET("/GetSubscriptions.php")
    void getSubscriptions(
            @Query("action") String actionGetSubscriptions,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<SubscriptionList>[]> callback
    );

    /**
     * Takes the same parameters as getSubscriptions and even reuses its parameter name. Only the
     * path and the PromotionsList response type differ.
     */
    @GET("/GetPromotions.php")
    void getPromotions(
            @Query("action") String actionGetSubscriptions,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<PromotionsList>[]> callback
    );

    /**
     * No action parameter here, unlike the older .php endpoints. Price is a double rather than a
     * String, so its text form is sent; for example, 5 becomes "5.0". paymentMethodId is passed
     * through unchanged.
     */
    @POST("/mfs_authorization_url")
    void getMfsAuthUrl(
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("productId") String productId,
            @Query("productCategory") String productCategory,
            @Query("productName") String productName,
            @Query("price") double price,
            @Query("durationTime") String durationTime,
            @Query("paymentMethodId") String paymentMethodId,
            Callback<Response<MfsAuthUrl>[]> callback
    );

    /**
     * Needs only the user id and access token. The result comes back as an MfsAccountStatus inside
     * the response array.
     */
    @GET("/mfs_account_status")
    void getMfsAccountStatus(
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<MfsAccountStatus>[]> callback
    );

    /**
     * The transaction is identified only by mfsTransactionId. It returns the same
     * TransactionReceipt type as purchaseProduct, so callers can handle both results alike.
     */
    @POST("/mfs_purchase")
    void mfsPurchase(
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("mfsTransactionId") String mfsTransactionId,
            Callback<Response<TransactionReceipt>[]> callback
    );

    /**
     * Like the other endpoints without an action, it takes just the user id and the access token.
     */
    @GET("/dataeye/credentials")
    void getDataEyeCredentials(
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            Callback<Response<DataEyeCredentials>[]> callback
    );

    /**
     * The response carries no payload (Void), so only its status is useful. The date and price
     * arrive as preformatted strings; nothing is formatted or checked here, so callers must supply
     * the exact text the server expects.
     */
    @POST("/dataeye/purchases")
    void recordDataEyePurchase(
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("productId") String productId,
            @Query("productName") String productName,
            @Query("purchaseDateTime") String purchaseDateTime,
            @Query("durationTime") String durationTime,
            @Query("transactionId") String transactionId,
            @Query("formattedPrice") String formattedPrice,
            Callback<Response<Void>[]> callback
    );

}
