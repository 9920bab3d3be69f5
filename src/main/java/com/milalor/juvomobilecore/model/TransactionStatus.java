package com.milalor.juvomobilecore.model;

/**
 * The state of a loan transaction.
 */
public class TransactionStatus {
}
