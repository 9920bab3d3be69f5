package com.milalor.juvomobilecore.dao.events;

/**
 * <p>
 * Ask the DAO layer for a {@link com.milalor.juvomobilecore.model.LoanProductsArray} of loan balance products.
 * </p>
 */
public class LoanBalanceProductsArrayFetch extends OttoBusRequest {
	//empty
}
