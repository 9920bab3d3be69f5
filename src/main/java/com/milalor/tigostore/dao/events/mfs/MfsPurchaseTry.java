/*
 * Bus request naming by id the transaction to act on; answered by MfsPurchaseResponse.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class MfsPurchaseTry extends OttoBusRequest {

	private String mfsTransactionId;

	public MfsPurchaseTry(final String mfsTransactionId) {
		this.mfsTransactionId = mfsTransactionId;
	}

	public String getMfsTransactionId() {
		return mfsTransactionId;
	}
}
