package com.milalor.tigo.payment.ui.addCard.model;

import com.milalor.tigo.payment.ui.addCard.AdditionalCardDetailsEditView;

/**
 * The invoice data entered with a card: the name and tax id to invoice and the address.
 */
public class AdditionalCardData implements AdditionalCardDetailsEditView.AdditionalCardValues {
    private final String invoiceName;
    private final String nit;
    private final String address;

    public AdditionalCardData(AdditionalCardDetailsEditView view) {
        invoiceName = view.getInvoiceName();
        nit = view.getNit();
        address = view.getAddress();
    }

    @Override
    public String getInvoiceName() {
        return invoiceName;
    }

    @Override
    public String getNit() {
        return nit;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
