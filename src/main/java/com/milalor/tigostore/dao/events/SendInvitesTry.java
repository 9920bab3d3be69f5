/*
 * Event extending OttoBusBase that bundles one ContactItem, a campaign id and a list of
 * ViralContact entries. All three are final and are stored as passed in the constructor, null
 * included.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusBase;
import com.milalor.juvomobilecore.model.ContactItem;
import com.milalor.tigostore.model.ViralContact;

import java.util.ArrayList;

public class SendInvitesTry extends OttoBusBase {

    private final ArrayList<ViralContact> contactList;
    private final ContactItem contactItem;
    private final String campaignId;

    /**
     * The constructor's argument order differs from the field order, so callers must pass the
     * contact item first and the list last.
     */
    public SendInvitesTry(ContactItem contactItem, String campaignId, ArrayList<ViralContact> contactList) {
        this.contactItem = contactItem;
        this.campaignId = campaignId;
        this.contactList = contactList;
    }

    public ContactItem getContactItem() {
        return contactItem;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also show through this
     * event.
     */
    public ArrayList<ViralContact> getContactList() {
        return contactList;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
