/*
 * Answers a RequestLoanTry with a RequestLoanMessage or a failure code; request() returns the
 * originating try.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.RequestLoanMessage;

public class RequestLoanResponse extends OttoBusResponse<RequestLoanMessage, RequestLoanTry> {

	public RequestLoanResponse(RequestLoanMessage payload, RequestLoanTry requestLoanTry) {
		super(payload, requestLoanTry);
	}
	/**
	 * Failure form: payload null, success() false, code logged.
	 */
	public RequestLoanResponse(ResultCode resultCode, String custMessage, RequestLoanTry requestLoanTry) {
		super(resultCode, custMessage, requestLoanTry);
	}
}
