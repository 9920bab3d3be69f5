/*
 * Result event for an OptimizeContactsFetch. The generic parameter fixes the result as a concrete
 * ArrayList of OptimizedContacts rather than a wider List type.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.OptimizedContacts;

import java.util.ArrayList;

public class OptimizeContactsResponse extends OttoBusResponse<ArrayList<OptimizedContacts>, OptimizeContactsFetch> {

    /**
     * Holds the list exactly as given, together with the request it answers.
     */
    public OptimizeContactsResponse(ArrayList<OptimizedContacts> response, OptimizeContactsFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a list.
     */
    public OptimizeContactsResponse(ResultCode resultCode, String message, OptimizeContactsFetch request) {
        super(resultCode, message, request);
    }
}
