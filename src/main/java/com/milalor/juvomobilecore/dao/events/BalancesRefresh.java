package com.milalor.juvomobilecore.dao.events;

/**
 * Tells the DAO layer to do a balance fetch without the fetch having been "on demand".
 * See: {@link BalancesFetch}
 */
public class BalancesRefresh extends OttoBusRequest {
	//empty
}
