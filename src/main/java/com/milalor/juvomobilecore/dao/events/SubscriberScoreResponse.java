/*
 * Answers a SubscriberScoreFetch with a SubscriberScore; success() shows which constructor built
 * it, since the success form sets true and SUCCESS.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.SubscriberScore;

/**
 * Response event for the subscriber score fetch
 * @see SubscriberScoreFetch
 */
public class SubscriberScoreResponse extends OttoBusResponse<SubscriberScore, SubscriberScoreFetch> {

	public SubscriberScoreResponse(SubscriberScore payload, SubscriberScoreFetch request) {
		super(payload, request);
	}
	/**
	 * Failure form: success() false, payload null, result code logged under a fixed debug tag.
	 */
	public SubscriberScoreResponse(ResultCode resultCode, String custMessage, SubscriberScoreFetch request) {
		super(resultCode, custMessage, request);
	}
}
