/*
 * Answers a DataEyeRecordPurchaseTry with either a String result or a result code and message,
 * always paired with the request it answers.
 */
package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;

public class DataEyeRecordPurchaseResponse extends
		OttoBusResponse<String, DataEyeRecordPurchaseTry> {

	public DataEyeRecordPurchaseResponse(final String result,
			final DataEyeRecordPurchaseTry request) {
		super(result, request);
	}

	public DataEyeRecordPurchaseResponse(final ResultCode resultCode,
			final String message, final DataEyeRecordPurchaseTry request) {
		super(resultCode, message, request);
	}
}
