/*
 * A request type with no fields; its class alone identifies it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class SubscriptionListFetch extends OttoBusRequest {

}
