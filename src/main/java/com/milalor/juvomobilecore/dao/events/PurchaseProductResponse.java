/*
 * Result of a PurchaseProductTry: a TransactionReceipt on success, or a failure code, a message
 * and optionally a list of WrongPackageInfo entries.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.model.WrongPackageInfo;

import java.util.ArrayList;

public class PurchaseProductResponse extends OttoBusResponse<TransactionReceipt, PurchaseProductTry> {

	public PurchaseProductResponse(TransactionReceipt transactionReceipt, PurchaseProductTry purchaseProductTry) {
		super(transactionReceipt, purchaseProductTry);
	}

	/**
	 * The errorData list is stored as given and returned by getErrorData(), where it may name the
	 * packages behind the failure.
	 */
	public PurchaseProductResponse(ResultCode resultCode, String custMessage, PurchaseProductTry purchaseProductTry, ArrayList<WrongPackageInfo> errorData) {
		super(resultCode, custMessage, purchaseProductTry, errorData);
	}

	/**
	 * Failure without extended data, so getErrorData() returns null.
	 */
	public PurchaseProductResponse(ResultCode resultCode, String custMessage, PurchaseProductTry purchaseProductTry) {
		super(resultCode, custMessage, purchaseProductTry);
	}
}
