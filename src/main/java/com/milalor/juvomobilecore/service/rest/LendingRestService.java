/*
 * Declares the lending calls of a Retrofit REST client: fetching loan products (plain or
 * balance-based), requesting a loan or a specific loan product, and reading a subscriber's
 * scoring. Every method is asynchronous. It returns void and delivers its result to the supplied
 * Callback. Every method also sends an action, the MSISDN and an access token as query parameters.
 * Responses are decoded as arrays of Response wrappers around the payload type.
 */
package com.milalor.juvomobilecore.service.rest;

import com.milalor.juvomobilecore.model.LoanProductsArray;
import com.milalor.juvomobilecore.model.RequestLoanMessage;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SubscriberScore;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LendingRestService {
    @GET("/GetLoanBalanceProducts.php")
    void getLoanBalanceProducts(@Query("action") String action, @Query("MSISDN") String msisdn,
            @Query("accessToken") String accessToken, @Query("availableCredit") String availableCredit,
            @Query("commission") String commission, Callback<Response<LoanProductsArray>[]> callback);

    @GET("/GetLoanProducts.php")
    void getLoanProducts(@Query("action") String action, @Query("MSISDN") String msisdn,
            @Query("accessToken") String accessToken, @Query("scoring") String scoring,
            Callback<Response<LoanProductsArray>[]> callback);

    /**
     * Although this is a POST, all values, including amount and fee, travel as string URL query
     * parameters rather than in a request body.
     */
    @POST("/RequestLoan.php")
    void requestLoan(@Query("action") String action, @Query("MSISDN") String msisdn,
            @Query("productName") String productName, @Query("amount") String amount, @Query("fee") String fee,
            @Query("currency") String currency, @Query("accountType") String accountType,
            @Query("accessToken") String accessToken, Callback<Response<RequestLoanMessage>[]> callback);

    @POST("/RequestLoanProduct.php")
    void requestLoanProduct(@Query("action") String action, @Query("MSISDN") String msisdn,
            @Query("productName") String productName, @Query("productId") String productId,
            @Query("amount") String amount, @Query("fee") String fee, @Query("accessToken") String accessToken,
            Callback<Response<RequestLoanMessage>[]> callback);

    @GET("/GetSubscriberScoring.php")
    void getSubscriberScoring(@Query("action") String action, @Query("MSISDN") String msisdn,
            @Query("accessToken") String accessToken, Callback<Response<SubscriberScore>[]> callback);
}
