/*
 * Answers a LoanProductsArrayFetch; request() hands back the same fetch object that was passed in,
 * so a subscriber can match the response to what it posted.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.LoanProductsArray;

/**
 * Response event for the Loan Products Fetch
 * @see LoanProductsArrayFetch
 */
public class LoanProductsArrayResponse extends OttoBusResponse<LoanProductsArray, LoanProductsArrayFetch> {

	public LoanProductsArrayResponse(LoanProductsArray payload, LoanProductsArrayFetch request) {
		super(payload, request);
	}

	/**
	 * Failure form: payload() stays null and getErrorData() returns null.
	 */
	public LoanProductsArrayResponse(ResultCode resultCode, String custMessage, LoanProductsArrayFetch request) {
		super(resultCode, custMessage, request);
	}
}
