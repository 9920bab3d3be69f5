/*
 * Result event for a SendInvitesTry; the generic types pair an InviteAction with the request that
 * produced it.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.InviteAction;

public class SendInvitesResponse extends OttoBusResponse<InviteAction, SendInvitesTry> {

    /**
     * Holds the InviteAction and the request it answers.
     */
    public SendInvitesResponse(InviteAction response, SendInvitesTry request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of an action.
     */
    public SendInvitesResponse(ResultCode resultCode, String message, SendInvitesTry request) {
        super(resultCode, message, request);
    }
}
