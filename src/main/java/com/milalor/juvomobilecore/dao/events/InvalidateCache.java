package com.milalor.juvomobilecore.dao.events;

/**
 * Tell the DAO layer that a refresh must occur before returning any cached data to any listeners.
 */
public class InvalidateCache extends OttoBusRequest {
	//empty
}
