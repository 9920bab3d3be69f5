/*
 * Result event for an AddFavoriteNumberTry; the generic types tie a FavoriteNumber result to the
 * request that asked for it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.FavoriteNumber;

public class AddFavoriteNumberResponse extends OttoBusResponse<FavoriteNumber, AddFavoriteNumberTry> {

    /**
     * Holds the FavoriteNumber result and the originating request.
     */
    public AddFavoriteNumberResponse(FavoriteNumber response, AddFavoriteNumberTry request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a result.
     */
    public AddFavoriteNumberResponse(ResultCode resultCode, String message, AddFavoriteNumberTry request) {
        super(resultCode, message, request);
    }
}
