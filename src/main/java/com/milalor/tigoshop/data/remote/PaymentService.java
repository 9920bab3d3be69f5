/*
 * Declares the payment backend's endpoints as asynchronous Retrofit 1 calls: each method returns
 * nothing and reports through its Callback. Every call carries the subscriber's MSISDN and access
 * token, and all other arguments also go as query parameters, on GET and POST alike. Each reply
 * body is an array of Response wrappers around the payload type.
 */
package com.milalor.tigoshop.data.remote;

import com.milalor.juvomobilecore.model.Response;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.data.source.model.TopUpReceipt;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The payment service: the subscriber's top-up catalog and saved cards, and the card vault that
 * turns a card into a token.
 */
public interface PaymentService {

    /**
     * encodeValue = false sends the access token as given, without URL-encoding, so it must
     * already be fit for a query string; the same holds for every method here.
     */
    @GET("/payment/catalog")
    void getCatalog(@Query("MSISDN") String msisdn,
                    @Query(value = "accessToken", encodeValue = false) String accessToken,
                    Callback<Response<TopUpCatalog>[]> callback);

    /**
     * Answers with the new card, whose token the card and charge calls take.
     */
    @POST("/payment/tokens")
    void tokenizeCard(@Query("MSISDN") String msisdn,
                      @Query(value = "accessToken", encodeValue = false) String accessToken,
                      @Query("name") String name,
                      @Query("number") String number,
                      @Query("expiryMonth") int expiryMonth,
                      @Query("expiryYear") int expiryYear,
                      @Query("cvv") String cvv,
                      @Query("email") String email,
                      Callback<Response<TopUpCatalog.Card>[]> callback);

    @POST("/payment/cards")
    void saveCard(@Query("MSISDN") String msisdn,
                  @Query(value = "accessToken", encodeValue = false) String accessToken,
                  @Query("token") String token,
                  @Query("fingerprint") String fingerprint,
                  Callback<Response<TopUpCatalog.Card>[]> callback);

    @POST("/payment/cards/delete")
    void deleteCard(@Query("MSISDN") String msisdn,
                    @Query(value = "accessToken", encodeValue = false) String accessToken,
                    @Query("token") String token,
                    Callback<Response<TopUpCatalog.Card>[]> callback);

    /**
     * Answers with the number when it can be topped up.
     */
    @GET("/payment/accounts")
    void checkAccount(@Query("MSISDN") String msisdn,
                      @Query(value = "accessToken", encodeValue = false) String accessToken,
                      @Query("account") String account,
                      Callback<Response<String>[]> callback);

    /**
     * amountId is the id of one of the catalog's top-up amounts; the reply carries the receipt.
     */
    @POST("/payment/charge")
    void charge(@Query("MSISDN") String msisdn,
                @Query(value = "accessToken", encodeValue = false) String accessToken,
                @Query("token") String token,
                @Query("account") String account,
                @Query("amountId") String amountId,
                Callback<Response<TopUpReceipt>[]> callback);
}
