/*
 * Answers an MfsAuthUrlFetch with either an MfsAuthUrl or a result code and message, always paired
 * with the request.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.MfsAuthUrl;

public class MfsAuthUrlResponse extends OttoBusResponse<MfsAuthUrl, MfsAuthUrlFetch> {

	public MfsAuthUrlResponse(final MfsAuthUrl authUrl, final MfsAuthUrlFetch request) {
		super(authUrl, request);
	}

	public MfsAuthUrlResponse(final ResultCode resultCode, final String message, final
	MfsAuthUrlFetch request) {
		super(resultCode, message, request);
	}
}
