/*
 * Result event for a SubscriptionListFetch; the generic types pair a SubscriptionList with the
 * request that produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.SubscriptionList;

public class SubscriptionListResponse extends OttoBusResponse<SubscriptionList, SubscriptionListFetch> {

    /**
     * Holds the SubscriptionList and the request it answers.
     */
    public SubscriptionListResponse(SubscriptionList response, SubscriptionListFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of a list.
     */
    public SubscriptionListResponse(ResultCode resultCode, String message, SubscriptionListFetch request) {
        super(resultCode, message, request);
    }

}
