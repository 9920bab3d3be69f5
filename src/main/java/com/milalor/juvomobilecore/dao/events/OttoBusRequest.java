package com.milalor.juvomobilecore.dao.events;

/**
 * Base class for Otto bus requests that get responded to.  Composes into {@link com.milalor.juvomobilecore.dao.events.OttoBusResponse}
 */
public abstract class OttoBusRequest extends OttoBusBase {
	//empty
}
