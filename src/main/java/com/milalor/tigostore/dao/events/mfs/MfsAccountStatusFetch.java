/*
 * Bus request with no fields; its type alone identifies what is asked.
 */
package com.milalor.tigostore.dao.events.mfs;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class MfsAccountStatusFetch extends OttoBusRequest {

}
