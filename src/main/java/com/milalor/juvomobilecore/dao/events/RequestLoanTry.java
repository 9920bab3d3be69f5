/*
 * Request event holding a final LoanProduct, read via getLoanProduct(); same shape as
 * RequestLoanProductTry.
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.model.LoanProduct;

public class RequestLoanTry extends OttoBusRequest {
	private final LoanProduct loanProduct;

	public RequestLoanTry(LoanProduct loanProduct) {
		this.loanProduct = loanProduct;
	}

	public LoanProduct getLoanProduct() {
		return loanProduct;
	}
}
