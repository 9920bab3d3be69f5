/*
 * Sets up a JuvoEditTextLayout for card numbers: number input limited to 19 characters, a
 * validator requiring 13 to 19 digits that pass the Luhn check, and a text watcher that reports
 * each edit to the delegate. The current card type is kept in a field so the delegate hears of a
 * type only when it differs from the last one seen.
 */
package com.milalor.tigo.payment.ui.cardInput;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cardentry.core.delegate.CreditCardFieldDelegate;
import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.JuvoEditTextLayout;
import com.milalor.tigo.payment.ui.validator.Validator;

/**
 * The card number field: digits only, valid when long enough and its check digit holds (Luhn).
 * It tells its delegate of each change of the number and of the card's brand.
 */
public class CardNumberLayout extends JuvoEditTextLayout {
    private CreditCardFieldDelegate delegate;
    private CardType cardType = CardType.UNKNOWN;

    public CardNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // 19 matches the longest length the validator accepts.
        setCharLength(19);
        setValidator(new Validator() {
            @Override
            public boolean isValid(String value) {
                return value.matches("\\d{13,19}") && passesLuhn(value);
            }
        });
        ((EditText) findViewById(R.id.payment_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The type is recomputed on every edit; the number is always reported to the
                // delegate, the type only when it differs.
                CardType type = CardType.fromNumber(s.toString());
                if (delegate != null) {
                    delegate.onCardNumberChanged(s.toString());
                    if (type != cardType) {
                        delegate.onCardTypeChanged(type);
                    }
                }
                // Updated even without a delegate, so a delegate set later is compared against the
                // current type, not UNKNOWN.
                cardType = type;
            }
        });
    }

    /**
     * Doubles every second digit from the right, subtracting 9 from doubles above 9, and sums;
     * e.g. "59": 9 + (10 - 9) = 10, which passes.
     */
    private static boolean passesLuhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // Assumes the input is digits only, which the validator's regex checks before this
            // runs.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public void setCardHeaderText(String text) {
        setTitle(text);
    }

    public void setCardErrorText(String text) {
        setErrorMessage(text);
    }

    public String getCreditCardNumber() {
        return getInputText();
    }

    public void setCardNumber(String number) {
        setEditTextValue(number);
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCreditCardFieldDelegate(CreditCardFieldDelegate delegate) {
        this.delegate = delegate;
    }
}
