/*
 * Bus event with no data; subscribers react to its type alone.
 */
package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.dao.events.OttoBusBase;

public class DataEyeOffersListRefresh extends OttoBusBase {

}
