/*
 * A request type with no fields, so only its class sets it apart.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class FavoritePlanFetch extends OttoBusRequest {

}
