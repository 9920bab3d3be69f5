/*
 * Bus request carrying the product and payment details sent when asking for an authorization page
 * URL, answered by MfsAuthUrlResponse. Every field is set once in the constructor and exposed only
 * through getters.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

/**
 * Request to retrieve valid TigoMoney Authorize Webpage url
 */
public class MfsAuthUrlFetch extends OttoBusRequest {

	private String productId;
	private String productCategory;
	private String productName;
	/**
	 * The only numeric field; as a double it cannot be null, and values such as 0.1 are held
	 * approximately.
	 */
	private double price;
	private String durationTime;
	private String paymentMethodId;

	public MfsAuthUrlFetch(final String productId, final String productCategory, final
		String productName, final double price, final String durationTime, final String
			paymentMethodId) {

		super();

		this.productId = productId;
		this.productCategory = productCategory;
		this.productName = productName;
		this.price = price;
		this.durationTime = durationTime;
		this.paymentMethodId = paymentMethodId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public String getProductName() {
		return productName;
	}

	public double getPrice() {
		return price;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public String getPaymentMethodId() {
		return paymentMethodId;
	}
}
