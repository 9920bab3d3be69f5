/*
 * Card-entry form that stacks a card details section, a checkbox that shows or hides an additional
 * details section, and confirm and cancel buttons. Card type and card number changes from the card
 * number field are forwarded to a listener, as are cancel clicks. Confirm validates the card
 * section, plus the additional section only when the checkbox is ticked. It then passes a
 * CardPaymentData built from the views to the listener.
 */
package com.milalor.tigo.payment.ui.addCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardentry.core.delegate.CreditCardFieldDelegate;
import com.cardentry.core.fields.CardField;
import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.addCard.model.AdditionalCardData;
import com.milalor.tigo.payment.ui.addCard.model.CardPaymentData;
import com.milalor.tigo.payment.util.KeyboardUtils;

public class AddCardView extends LinearLayout {
    protected CardDetailsEditView cardDetailsView;
    private TextView confirmButton;
    private TextView cancelButton;
    protected CheckBox additionalInfoCheckBox;
    protected AdditionalCardDetailsEditView additionalDetailsView;

    /**
     * May be null: every forward checks it first, so events before setAddCardViewCallback are
     * dropped.
     */
    protected AddCardListener callback;

    public AddCardView(Context context) {
        this(context, null);
    }

    public AddCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.add_card_view_layout, this);

        cardDetailsView = findViewById(R.id.payment_card_detail_edit_view);
        additionalInfoCheckBox = findViewById(R.id.payment_more_item_selection);
        additionalDetailsView = findViewById(R.id.payment_card_additional_detail_edit_view);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);

        confirmButton.setText(context.getString(R.string.lib_common_continue_caps));
        additionalInfoCheckBox.setText(context.getString(R.string.addition_info_selection));
        // Starts unchecked, so by default the submit path neither validates nor includes the
        // additional details.
        additionalInfoCheckBox.setChecked(false);

        additionalInfoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    additionalDetailsView.setVisibility(VISIBLE);
                    // Moves focus onto the checkbox and closes the keyboard. If an edit-text field
                    // had focus, its focus-loss validation runs at this point.
                    buttonView.requestFocus();
                    KeyboardUtils.hideKeyboard(buttonView);
                } else {
                    additionalDetailsView.setVisibility(GONE);
                }
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFormValid runs first and shows field errors even with no callback set, but the
                // data is built and submitted only when both conditions hold.
                if (isFormValid() && callback != null) {
                    callback.onSubmit(buildCardDetails());
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // Only card type and card number changes are passed on; the edit-text and field-change
        // events are deliberately left empty.
        cardDetailsView.setCreditCardFieldDelegate(new CreditCardFieldDelegate() {
            @Override
            public void onCardTypeChanged(CardType cardType) {
                if (callback != null) {
                    callback.onCardTypeChanged(cardType);
                }
            }

            @Override
            public void onEditTextChanged(EditText editText) {

            }

            @Override
            public void onFieldChanged(CardField field) {

            }

            @Override
            public void onCardNumberChanged(String text) {
                if (callback != null) {
                    callback.onTextChanged(text);
                }
            }
        });

    }

    /**
     * The && short-circuits: while the card section is invalid, the additional section is not
     * validated, so its errors appear only after the card fields pass.
     */
    protected boolean isFormValid() {
        boolean cardDetailsValid;
        if(additionalInfoCheckBox.isChecked()) {
            cardDetailsValid = cardDetailsView.isValid() && additionalDetailsView.isValid();
        }else{
            cardDetailsValid = cardDetailsView.isValid();
        }
        return cardDetailsValid;
    }

    /**
     * Public and unvalidated, so a direct caller gets the current field text as is. The additional
     * data is null unless the checkbox is ticked.
     */
    public CardPaymentData buildCardDetails() {
        AdditionalCardData additionalCardData = null;
        if(additionalInfoCheckBox.isChecked()){
            additionalCardData = new AdditionalCardData(additionalDetailsView);
        }
        return new CardPaymentData(cardDetailsView, additionalCardData);
    }

    /**
     * Hides the checkbox without unchecking it, so its current checked state still decides
     * validation and the submitted data.
     */
    public void hideAdditionalInfoCheckBox() {
        additionalInfoCheckBox.setVisibility(GONE);
    }

    public void setNameOnCardInput(String nameOnCard) {
        cardDetailsView.setNameOnCardInput(nameOnCard);
    }

    public void setEmail(String email){
        cardDetailsView.setEmail(email);
    }

    public void setEmailOptional(boolean optional){
        cardDetailsView.setEmailOptional(optional);
    }

    public void setAddCardViewCallback(AddCardListener callback){
        this.callback = callback;
    }

    /**
     * Receives submit, card number text, card type and cancel events from the form; all calls
     * happen on the view's click and field listeners.
     */
    public interface AddCardListener {
        void onSubmit(CardPaymentData cardPaymentData);
        void onTextChanged(String text);
        void onCardTypeChanged(CardType cardType);
        void onCancel();
    }
}
