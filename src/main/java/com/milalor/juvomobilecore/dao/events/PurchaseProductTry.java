/*
 * Request event holding the ProductItem to purchase, read via getProductItem().
 */
package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.model.ProductItem;

public class PurchaseProductTry extends OttoBusRequest {

	/**
	 * Final, so the item is fixed once posted.
	 */
	private final ProductItem productItem;

	public PurchaseProductTry(ProductItem productItem) {
		this.productItem = productItem;
	}

	public ProductItem getProductItem() {
		return productItem;
	}
}
