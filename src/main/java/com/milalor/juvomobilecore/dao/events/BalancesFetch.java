package com.milalor.juvomobilecore.dao.events;

/**
 * Ask the DAO layer for balances.
 */
public class BalancesFetch extends OttoBusRequest {
	//empty
}
