/*
 * Field-less request event that handlers tell apart only by its class.
 */
package com.milalor.juvomobilecore.dao.events;

public class DataBalancesFetch extends OttoBusRequest {
	//empty
}
