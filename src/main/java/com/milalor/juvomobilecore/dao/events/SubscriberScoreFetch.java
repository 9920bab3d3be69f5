package com.milalor.juvomobilecore.dao.events;

/**
 * Ask the DAO layer for a {@link com.milalor.juvomobilecore.model.SubscriberScore}.
 */
public class SubscriberScoreFetch extends OttoBusRequest {
	//empty
}
