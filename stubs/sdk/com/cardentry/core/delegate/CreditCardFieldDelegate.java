package com.cardentry.core.delegate;

import android.widget.EditText;

import com.cardentry.core.fields.CardField;
import com.cardentry.core.model.CardType;

/**
 * Stand-in for the card-entry library's listener of a card number field.
 */
public interface CreditCardFieldDelegate {
    void onCardTypeChanged(CardType cardType);

    void onEditTextChanged(EditText editText);

    void onFieldChanged(CardField field);

    void onCardNumberChanged(String text);
}
