/*
 * Carries a BalancesFetch outcome back over the bus; the success form sets SUCCESS with a Balances
 * payload, and the failure form leaves payload null.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.model.Balances;

/**
 * Response event for the {@link com.milalor.juvomobilecore.model.Balances} Fetch
 * @see BalancesFetch
 */
public class BalancesResponse extends OttoBusResponse<Balances, BalancesFetch> {

	public BalancesResponse(Balances payload, BalancesFetch request) {
		super(payload, request);
	}

	/**
	 * The base constructor logs resultCode.toString(), so a null code throws here.
	 */
	public BalancesResponse(ResultCode resultCode, String custMessage, BalancesFetch request) {
		super(resultCode, custMessage, request);
	}
}
