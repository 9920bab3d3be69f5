/*
 * Declares the lending calls as a Retrofit interface: loan products and balance-based products,
 * subscriber scoring, transaction status, outstanding loans and two ways to request a loan. As in
 * JuvoRestService, every value is a query parameter, even on @POST paths. Each call returns an
 * array of Response with a typed payload. Amounts, fees and scores travel as strings, so callers
 * choose their formatting.
 */
package com.milalor.juvomobilecore.service.rest;

import com.milalor.juvomobilecore.model.LoanProductsArray;
import com.milalor.juvomobilecore.model.OutstandingLoans;
import com.milalor.juvomobilecore.model.RequestLoanMessage;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.juvomobilecore.model.TransactionStatus;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LendRestService {

	/**
	 * scoring is sent as a string query value, and the reply payload is parsed as
	 * LoanProductsArray, as in getLoanBalanceProducts.
	 */
	@GET("/GetLoanProducts.php")
	Response<LoanProductsArray>[] getLoanProducts(@Query("action") String action,
												  @Query("MSISDN") String msisdn,
												  @Query("accessToken") String accessToken,
												  @Query("scoring") String scoring);

	@GET("/GetLoanBalanceProducts.php")
	Response<LoanProductsArray>[] getLoanBalanceProducts(@Query("action") String action,
														 @Query("MSISDN") String msisdn,
														 @Query("accessToken") String accessToken,
														 @Query("availableCredit") String availableCredit,
														 @Query("commission") String commission);

	@GET("/GetSubscriberScoring.php")
	Response<SubscriberScore>[] getSubscriberScoring(@Query("action") String action,
													 @Query("MSISDN") String msisdn,
													 @Query("accessToken") String accessToken);

	/**
	 * Only here is accessToken sent with encodeValue = false, so it must arrive already encoded;
	 * the other methods in this interface let Retrofit escape it.
	 */
	@GET("/GetLoanTransactionStatus.php")
	Response<TransactionStatus>[] getTransactionStatus(@Query("action") String action,
													   @Query("MSISDN") String msisdn,
													   @Query(value = "accessToken", encodeValue = false) String accessToken,
													   @Query("transactionId") String transactionId);

	@GET("/GetOutstandingLoans.php")
	Response<OutstandingLoans>[] getOutstandingLoans(@Query("action") String action,
													 @Query("MSISDN") String msisdn,
													 @Query("accessToken") String accessToken);

	/**
	 * Identifies the product by productId and sends no currency or account type. requestLoan
	 * instead sends currency and accountType and no productId, and both send the score.
	 */
	@POST("/RequestLoanProduct.php")
	Response<RequestLoanMessage>[] requestLoanProduct(@Query("action") String action,
													  @Query("MSISDN") String msisdn,
													  @Query("productName") String productName,
													  @Query("amount") String amount,
													  @Query("fee") String fee,
													  @Query("productId") String productId,
													  @Query("accessToken") String accessToken,
													  @Query("score") String score);

	@POST("/RequestLoan.php")
	Response<RequestLoanMessage>[] requestLoan(@Query("action") String action,
											   @Query("MSISDN") String msisdn,
											   @Query("productName") String productName,
											   @Query("amount") String amount,
											   @Query("fee") String fee,
											   @Query("currency") String currency,
											   @Query("accountType") String accountType,
											   @Query("accessToken") String accessToken,
											   @Query("score") String score);
}
