package com.milalor.juvomobilecore.dao.events;

/**
 * Tells the {@link com.milalor.juvomobilecore.model.LoanProductsArray} DAO layer that it must retrieve a fresh list
 */
public class LoanProductsArrayRefresh extends OttoBusRequest {
	//empty
}
