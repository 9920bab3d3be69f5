/*
 * Card details section: it inflates a layout holding a name row, a card number field, an
 * expiration date picker, a CVV field and an email row, then sets their titles, error messages and
 * validators. The name and email rows are found by their child position and the other fields by
 * id. The email row's validator and hint depend on an optional flag and are rebuilt whenever the
 * flag changes. Getters read the current input, setCardDetail fills every field, and isValid
 * checks the fields in order.
 */
package com.milalor.tigo.payment.ui.addCard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cardentry.core.delegate.CreditCardFieldDelegate;
import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.JuvoEditTextLayout;
import com.milalor.tigo.payment.ui.validator.CvvValidator;
import com.milalor.tigo.payment.ui.validator.EmailValidator;
import com.milalor.tigo.payment.ui.validator.NameValidator;
import com.milalor.tigo.payment.ui.cardInput.CardNumberLayout;
import com.milalor.tigo.payment.ui.components.expirationdatepicker.ExpirationDatePicker;

public class CardDetailsEditView extends LinearLayout {
    private JuvoEditTextLayout nameLayout;
    private CardNumberLayout cardNumberLayout;
    private ExpirationDatePicker expirationPicker;
    private JuvoEditTextLayout cvvLayout;
    private JuvoEditTextLayout emailLayout;

    /**
     * Starts false, so the email row is first set up as required until setEmailOptional is called.
     */
    private boolean emailOptional;

    public CardDetailsEditView(Context context) {
        this(context, null);
    }

    public CardDetailsEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDetailsEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.card_detail_edit_view_layout, this);

        initFields(context);
    }

    /**
     * Runs once from the constructor after inflation, because it looks up children of the inflated
     * layout.
     */
    private void initFields(Context context) {
        cvvLayout = findViewById(R.id.card_cvv_layout);
        cardNumberLayout = findViewById(R.id.card_number_layout);
        expirationPicker = findViewById(R.id.card_expiration_layout);

        cardNumberLayout.setCardHeaderText(context.getString(R.string.card_field_header));
        cardNumberLayout.setCardErrorText(context.getString(R.string.card_field_error));
        expirationPicker.setHeaderText(context.getString(R.string.expiration_date_header));
        expirationPicker.setErrorMessage(context.getString(R.string.expiration_date_error));

        // The CVV field takes numbers and at most 3 characters; setCharLength drops any filter set
        // before.
        cvvLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvvLayout.setCharLength(3);
        cvvLayout.setTitle(context.getString(R.string.cvv_header));
        cvvLayout.setErrorMessage(context.getString(R.string.cvv_error));
        cvvLayout.setValidator(new CvvValidator());

        //For Name Layout
        initInfoRow(context, 0);

        //For Email Layout

        initInfoRow(context, 4);
    }

    /**
     * Picks the row by its child index in the inflated layout: 0 is the name row and 4 is the
     * email row. Reordering the layout's children would configure the wrong view. Other indices do
     * nothing.
     */
    private void initInfoRow(Context context, int i) {
        JuvoEditTextLayout infoLayout;
        View infoRow = getChildAt(i);
        ImageView infoIcon = infoRow.findViewById(R.id.info_icon);
        infoLayout = infoRow.findViewById(R.id.info_edit_layout);
        switch (i) {
            case 0:
                infoIcon.setImageResource(R.drawable.ic_icon_user);
                this.nameLayout = infoLayout;
                this.nameLayout.setTitle(context.getString(R.string.payment_name_header));
                this.nameLayout.setErrorMessage(context.getString(R.string.payment_name_error));
                this.nameLayout.setValidator(new NameValidator());
                break;
            case 4:
                infoIcon.setImageResource(R.drawable.ic_email);
                this.emailLayout = infoLayout;
                this.emailLayout.setTitle(context.getString(R.string.email_header));
                this.emailLayout.setErrorMessage(context.getString(R.string.email_error));
                // A new validator is built from the current flag on every call, so it always
                // matches the latest setEmailOptional value.
                this.emailLayout.setValidator(new EmailValidator(emailOptional));
                if (emailOptional){
                     this.emailLayout.setHintInEditText(context.getResources().getString(R.string.email_hint_optional));
                } else {
                    // The required case sets an empty hint, which clears the optional hint left by
                    // an earlier call.
                    this.emailLayout.setHintInEditText("");
                }
                break;
            default:
                break;
        }
    }

    public String getName() {
        return nameLayout.getInputText();
    }

    public String getCardNumber() {
        return cardNumberLayout.getCreditCardNumber();
    }

    public int getExpirationMonth() {
        return expirationPicker.getSelectedMonth();
    }

    public int getExpirationYear() {
        return expirationPicker.getSelectedYear();
    }

    public String getCVV() {
        return cvvLayout.getInputText();
    }

    public CardType getCardType() {
        return cardNumberLayout.getCardType();
    }

    public String getEmail() {
        return emailLayout.getInputText();
    }

    /**
     * Fills every field from one source: text fields get their value with the cursor at the end,
     * and the picker gets the month and year together.
     */
    public void setCardDetail(CardDetailsValues values) {
        nameLayout.setEditTextValue(values.getName());
        cardNumberLayout.setCardNumber(values.getCardNumber());
        expirationPicker.setSelectedDate(values.getExpirationMonth(), values.getExpirationYear());
        cvvLayout.setEditTextValue(values.getCvv());
        emailLayout.setEditTextValue(values.getEmail());
    }


    public void setCreditCardFieldDelegate(CreditCardFieldDelegate delegate){
        cardNumberLayout.setCreditCardFieldDelegate(delegate);
    }

    public void setNameOnCardInput(String nameOnCard) {
        nameLayout.setEditTextValue(nameOnCard);
    }

    /**
     * The value is set before input is disabled, because after disableInput the user can no longer
     * change it; isValid still validates it.
     */
    public void setEmail(String email) {
        emailLayout.setEditTextValue(email);
        emailLayout.disableInput();
    }

    /**
     * Re-runs the email row setup, which replaces its validator, hint, title, message and icon but
     * leaves the entered text untouched.
     */
    public void setEmailOptional(boolean optional) {
        emailOptional = optional;
        initInfoRow(getContext(), 4);
    }

    /**
     * The && short-circuits in order name, card number, expiration, CVV, email, so fields after
     * the first failure are not checked and show no new error.
     */
    public boolean isValid() {
        boolean isValid = nameLayout.validate();
        isValid = isValid && cardNumberLayout.validate();
        isValid = isValid && expirationPicker.validate();
        isValid = isValid && cvvLayout.validate();
        isValid = isValid && emailLayout.validate();
        return isValid;
    }

    /**
     * Source of values for setCardDetail; each getter is read once per call.
     */
    public interface CardDetailsValues {
        String getName();
        String getCardNumber();
        int getExpirationMonth();
        int getExpirationYear();
        String getCvv();
        String getEmail();
    }
}
