/*
 * Result event for a PromotionsListFetch; the generic types pair a PromotionsList with the request
 * that produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.PromotionsList;

public class PromotionsListResponse extends OttoBusResponse<PromotionsList, PromotionsListFetch> {

    /**
     * Holds the PromotionsList and the request it answers.
     */
    public PromotionsListResponse(PromotionsList response, PromotionsListFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a list.
     */
    public PromotionsListResponse(ResultCode resultCode, String message, PromotionsListFetch request) {
        super(resultCode, message, request);
    }


}
