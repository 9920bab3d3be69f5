package com.milalor.juvomobilecore.dao.events;

/**
 * Ask the DAO layer for the {@link com.milalor.juvomobilecore.model.LoanProductsArray}.
 */
public class LoanProductsArrayFetch extends OttoBusRequest {
	//empty
}
