/*
 * Result event for a FavoritePlanFetch; the generic types pair a FavoritePlansList with the
 * request that produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.FavoritePlansList;

public class FavoritePlanResponse extends OttoBusResponse<FavoritePlansList, FavoritePlanFetch> {

    /**
     * Holds the plans list and the request it answers.
     */
    public FavoritePlanResponse(FavoritePlansList response, FavoritePlanFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a list.
     */
    public FavoritePlanResponse(ResultCode resultCode, String message, FavoritePlanFetch request) {
        super(resultCode, message, request);
    }

}
