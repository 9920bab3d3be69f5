/*
 * Returns a DataBalances payload over the bus, typed against BalancesFetch as its request.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.DataBalances;

public class DataBalancesResponse extends OttoBusResponse<DataBalances, BalancesFetch> {

	public DataBalancesResponse(DataBalances payload, BalancesFetch request) {
		super(payload, request);
	}
	/**
	 * Leaves payload null and logs the result code, which must be non-null.
	 */
	public DataBalancesResponse(ResultCode resultCode, String custMessage, BalancesFetch request) {
		super(resultCode, custMessage, request);
	}
}
