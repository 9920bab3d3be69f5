/*
 * Answers a RequestLoanProductTry with a RequestLoanMessage on success, or a result code and
 * message on failure.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.RequestLoanMessage;

public class RequestLoanProductResponse extends OttoBusResponse<RequestLoanMessage, RequestLoanProductTry> {

	public RequestLoanProductResponse(RequestLoanMessage payload, RequestLoanProductTry request) {
		super(payload, request);
	}

	/**
	 * Logs the result code at debug level; payload stays null.
	 */
	public RequestLoanProductResponse(ResultCode resultCode, String custMessage, RequestLoanProductTry request) {
		super(resultCode, custMessage, request);
	}
}
