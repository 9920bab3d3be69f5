/*
 * Extends OttoBusBase, not OttoBusRequest, and carries no data.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusBase;

public class ProductsDataRefresh extends OttoBusBase {


}
