/*
 * Invoice details section: three field rows inflated from one shared row layout and configured by
 * their index. Each row gets an icon, a title, an error message and a validator. Two of the rows
 * start with fixed prefilled text. Getters return the raw entered text, and isValid checks the
 * rows in order.
 */
package com.milalor.tigo.payment.ui.addCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.JuvoEditTextLayout;
import com.milalor.tigo.payment.ui.validator.AddressValidator;
import com.milalor.tigo.payment.ui.validator.NitValidator;
import com.milalor.tigo.payment.ui.validator.NameValidator;

public class AdditionalCardDetailsEditView extends LinearLayout {
    private JuvoEditTextLayout invoiceNameLayout;
    private JuvoEditTextLayout nitLayout;
    private JuvoEditTextLayout addressLayout;

    public AdditionalCardDetailsEditView(Context context) {
        this(context, null);
    }

    public AdditionalCardDetailsEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdditionalCardDetailsEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        addInfoRows(context);
    }

    private void addInfoRows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // One LayoutParams object, full width with only a top margin, is reused for all three
        // rows.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) context.getResources().getDimension(R.dimen.card_info_line_vertical_margin);
        layoutParams.setMargins(0, margin, 0, 0);
        // Indices 0 to 2 match the switch cases in addInfoRow one to one. An index without a case
        // would add a row with no title or validator and set no field.
        for (int i = 0; i <= 2; i++) {
            addInfoRow(context, inflater, layoutParams, i);
        }
    }

    private void addInfoRow(Context context, LayoutInflater inflater, LayoutParams layoutParams, int i) {
        JuvoEditTextLayout infoLayout;
        // Inflated with attachToRoot false so the row is added below with the shared margins
        // rather than the parent's defaults.
        View infoRow = inflater.inflate(R.layout.card_single_info_edit_layout, this, false);
        ImageView infoIcon = infoRow.findViewById(R.id.info_icon);
        infoLayout = infoRow.findViewById(R.id.info_edit_layout);
        // Each case stores the row's field layout in its own field; the getters and isValid use
        // these three fields after construction.
        switch (i) {
            case 0:
                infoIcon.setImageResource(R.drawable.ic_icon_user);
                this.invoiceNameLayout = infoLayout;
                this.invoiceNameLayout.setTitle(context.getString(R.string.name_of_invoice));
                this.invoiceNameLayout.setErrorMessage(context.getString(R.string.name_of_invoice_error));
                this.invoiceNameLayout.setValidator(new NameValidator());
                break;
            case 1:
                infoIcon.setImageResource(R.drawable.ic_id_icon);
                this.nitLayout = infoLayout;
                this.nitLayout.setTitle(context.getString(R.string.nit_header));
                this.nitLayout.setErrorMessage(context.getString(R.string.nit_error));
                this.nitLayout.setValidator(new NitValidator());
                // Starts with a fixed value and the cursor after it; the user can edit or replace
                // it.
                this.nitLayout.setEditTextValue("CF");
                break;
            case 2:
                infoIcon.setImageResource(R.drawable.ic_address);
                this.addressLayout = infoLayout;
                this.addressLayout.setTitle(context.getString(R.string.address_header));
                this.addressLayout.setErrorMessage(context.getString(R.string.address_error));
                this.addressLayout.setValidator(new AddressValidator());
                this.addressLayout.setEditTextValue("Ciudad");
                break;
        }
        addView(infoRow, layoutParams);
    }

    public String getInvoiceName() {
        return invoiceNameLayout.getInputText();
    }

    public String getNit() {
        return nitLayout.getInputText();
    }

    public String getAddress() {
        return addressLayout.getInputText();
    }

    /**
     * The && short-circuits in order name, then the next field, then the address, so validation
     * stops at the first failure and later rows keep their previous error state.
     */
    public boolean isValid() {
        boolean allValid = invoiceNameLayout.validate();
        allValid = allValid && nitLayout.validate();
        allValid = allValid && addressLayout.validate();

        return allValid;
    }

    /**
     * Overwrites all three fields at once and puts each cursor at the end of its new text.
     */
    public void setEditTextValue(AdditionalCardValues values){
        invoiceNameLayout.setEditTextValue(values.getInvoiceName());
        nitLayout.setEditTextValue(values.getNit());
        addressLayout.setEditTextValue(values.getAddress());
    }

    public interface AdditionalCardValues {
        String getInvoiceName();
        String getNit();
        String getAddress();
    }

}
