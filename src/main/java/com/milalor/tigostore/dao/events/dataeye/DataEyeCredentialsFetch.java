/*
 * Bus request with no fields; its type alone identifies what is asked.
 */
package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class DataEyeCredentialsFetch extends OttoBusRequest {

}
