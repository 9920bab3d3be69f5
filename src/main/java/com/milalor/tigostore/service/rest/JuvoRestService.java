/*
 * Retrofit interface whose single method POSTs a subscription cancellation; with no Callback
 * parameter it returns the parsed response array synchronously, and JuvoRestClient creates it and
 * adds the shared query parameters.
 */
package com.milalor.tigostore.service.rest;

import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.TransactionReceipt;

import retrofit.http.POST;
import retrofit.http.Query;

public interface JuvoRestService {

    @POST("/CancelSubscription.php")
    Response<TransactionReceipt>[] cancelSubscription(
            @Query("action") String action,
            @Query("MSISDN") String MSISDN,
            @Query(value = "accessToken", encodeValue = false) String accessToken,
            @Query("productId") String productId,
            @Query("productName") String productName);

}
