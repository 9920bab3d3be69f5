/*
 * Field-less event extending OttoBusBase directly, not OttoBusRequest.
 */
package com.milalor.juvomobilecore.dao.events;

public class SubscriberScoreRefresh extends OttoBusBase {
	//empty
}
