/*
 * Result event for a PurchaseHistoryFetch; the generic types pair a PurchaseHistory with the
 * request that produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.PurchaseHistory;

public class PurchaseHistoryResponse extends OttoBusResponse<PurchaseHistory, PurchaseHistoryFetch> {

    /**
     * Holds the PurchaseHistory and the request it answers.
     */
    public PurchaseHistoryResponse(PurchaseHistory response, PurchaseHistoryFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of history.
     */
    public PurchaseHistoryResponse(ResultCode resultCode, String message, PurchaseHistoryFetch request) {
        super(resultCode, message, request);
    }

}
