/*
 * Answers an MfsPurchaseTry with either a TransactionReceipt or a result code and message; one
 * failure form also carries WrongPackageInfo entries for the base response.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.model.WrongPackageInfo;

import java.util.ArrayList;

/**
 * Response to an MfsPurchaseTry, carrying the transaction receipt or the error
 */
public class MfsPurchaseResponse extends OttoBusResponse<TransactionReceipt, MfsPurchaseTry> {

	public MfsPurchaseResponse(final TransactionReceipt receipt, final MfsPurchaseTry request) {
		super(receipt, request);
	}

	/**
	 * Failure form that also hands the WrongPackageInfo list to the base class; the three-argument
	 * constructor below omits it.
	 */
	public MfsPurchaseResponse(final ResultCode resultCode, final String message, final
								   MfsPurchaseTry request,
							   final ArrayList<WrongPackageInfo> wrongPackageInfo) {
		super(resultCode, message, request, wrongPackageInfo);
	}

	public MfsPurchaseResponse(final ResultCode resultCode, final String message, final
	MfsPurchaseTry request) {
		super(resultCode, message, request);
	}
}
