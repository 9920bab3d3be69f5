/*
 * Request event carrying the LoanProduct to request; the field is final and set only in the
 * constructor.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.model.LoanProduct;

public class RequestLoanProductTry extends OttoBusRequest {
	private final LoanProduct loanProduct;

	public RequestLoanProductTry(LoanProduct loanProduct) {
		this.loanProduct = loanProduct;
	}

	public LoanProduct getLoanProduct() {
		return loanProduct;
	}
}
