/*
 * Answers an MfsAccountStatusFetch with either the MfsAccountStatus or a result code and message,
 * always paired with the request it answers.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.MfsAccountStatus;

public class MfsAccountStatusResponse extends
		OttoBusResponse<MfsAccountStatus, MfsAccountStatusFetch> {

	public MfsAccountStatusResponse(final MfsAccountStatus result,
			final MfsAccountStatusFetch request) {
		super(result, request);
	}

	public MfsAccountStatusResponse(final ResultCode resultCode,
			final String message, final MfsAccountStatusFetch request) {
		super(resultCode, message, request);
	}
}
