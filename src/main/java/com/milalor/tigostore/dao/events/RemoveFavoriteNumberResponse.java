/*
 * Result event for a RemoveFavoriteNumberTry; the generic types pair a FavoriteNumber result with
 * the request that produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.FavoriteNumber;

public class RemoveFavoriteNumberResponse extends OttoBusResponse<FavoriteNumber, RemoveFavoriteNumberTry> {

    /**
     * Holds the FavoriteNumber result and the originating request.
     */
    public RemoveFavoriteNumberResponse(FavoriteNumber response, RemoveFavoriteNumberTry request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a result.
     */
    public RemoveFavoriteNumberResponse(ResultCode resultCode, String message, RemoveFavoriteNumberTry request) {
        super(resultCode, message, request);
    }
}
