/*
 * An OttoBusRequest subclass with no fields; its type alone distinguishes it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class FavoritePlanRefresh extends OttoBusRequest {


}
