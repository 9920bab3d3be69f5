package com.milalor.juvomobilecore.dao.events;

/**
 * Event that triggers a subscription cancellation
 */
public class SubscriptionCancelTry {
	//empty
}
