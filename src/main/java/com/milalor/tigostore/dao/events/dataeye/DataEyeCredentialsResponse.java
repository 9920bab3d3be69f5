/*
 * Answers a DataEyeCredentialsFetch on the event bus, carrying either the fetched
 * DataEyeCredentials or a result code and message instead, each time paired with the request it
 * answers.
 */
package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.DataEyeCredentials;

public class DataEyeCredentialsResponse extends
		OttoBusResponse<DataEyeCredentials, DataEyeCredentialsFetch> {

	public DataEyeCredentialsResponse(final DataEyeCredentials result,
			final DataEyeCredentialsFetch request) {
		super(result, request);
	}

	public DataEyeCredentialsResponse(final ResultCode resultCode,
			final String message, final DataEyeCredentialsFetch request) {
		super(resultCode, message, request);
	}
}
