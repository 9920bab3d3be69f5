/*
 * Bus request holding six purchase details as strings, all set once in the constructor and only
 * read through getters; its answer type is DataEyeRecordPurchaseResponse.
 */
package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class DataEyeRecordPurchaseTry extends OttoBusRequest {

	private final String productId;
	private final String productName;
	/**
	 * Date-time, duration and price are kept as preformatted strings; nothing here parses or
	 * validates them, so nulls pass straight through to subscribers.
	 */
	private final String purchaseDateTime;
	private final String durationTime;
	private final String transactionId;
	private final String formattedPrice;

	public DataEyeRecordPurchaseTry(final String productId,
			final String productName, final String purchaseDateTime,
			final String durationTime, final String transactionId,
			final String formattedPrice) {

		this.productId = productId;
		this.productName = productName;
		this.purchaseDateTime = purchaseDateTime;
		this.durationTime = durationTime;
		this.transactionId = transactionId;
		this.formattedPrice = formattedPrice;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPurchaseDateTime() {
		return purchaseDateTime;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getFormattedPrice() {
		return formattedPrice;
	}
}
