/*
 * Records the outcome of a product transaction and converts it to and from JSON with the shared
 * Gson instance. The seven identifying fields are fixed at construction. Price and the loan marker
 * can be set afterwards, and serialize writes them out with the rest.
 */
package com.milalor.juvomobilecore.model;

import com.milalor.juvomobilecore.util.GsonProvider;

public class TransactionReceipt {
    private final String productId;
    private final String productName;
    private final String productCategory;
    private final String transactionId;
    private final String action;
    private final String status;
    private final String message;
    /**
     * Not a constructor argument, so it stays 0.0 until setProductPrice is called; call it before
     * serialize for the price to reach the JSON.
     */
    private double productPrice;
    private boolean loanProduct = false;

    public TransactionReceipt(String productId, String productName, String productCategory,
                              String transactionId, String action, String status, String message) {

        this.productId = productId;
        this.productName = productName;
        this.productCategory = productCategory;
        this.transactionId = transactionId;
        this.action = action;
        this.status = status;
        this.message = message;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAction() {
        return action;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public boolean isLoanProduct() {
        return loanProduct;
    }

    public void setLoanProduct(boolean loanProduct) {
        this.loanProduct = loanProduct;
    }

    public String serialize() {
        return GsonProvider.getGson().toJson(this);
    }

    /**
     * Reads JSON in the shape serialize writes, using the same Gson instance, so the JSON keys
     * must match this class's field names.
     */
    public static TransactionReceipt create(String receiptJson) {
        return GsonProvider.getGson().fromJson(receiptJson, TransactionReceipt.class);
    }
}
