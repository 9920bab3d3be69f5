/*
 * Answers a LoanBalanceProductsArrayFetch with a LoanProductsArray; callers check success() before
 * payload(), which is null on failure.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.LoanProductsArray;

/**
 * <p>
 * Response event for the loan balances fetch {@link LoanBalanceProductsArrayFetch}
 * </p>
 */
public class LoanBalanceProductsArrayResponse extends OttoBusResponse<LoanProductsArray, LoanBalanceProductsArrayFetch> {

	/**
	 * Success form: the result code becomes SUCCESS even if payload is null.
	 */
	public LoanBalanceProductsArrayResponse(LoanProductsArray payload, LoanBalanceProductsArrayFetch request) {
		super(payload, request);
	}
	/**
	 * Failure form: it logs resultCode.toString(), so a null resultCode throws.
	 */
	public LoanBalanceProductsArrayResponse(ResultCode resultCode, String custMessage, LoanBalanceProductsArrayFetch request) {
		super(resultCode, custMessage, request);
	}
}
