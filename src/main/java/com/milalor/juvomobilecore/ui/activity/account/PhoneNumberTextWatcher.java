package com.milalor.juvomobilecore.ui.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.service.PhoneNumberFormatter;

/**
 * Keeps the phone field formatted as the user types. formattedText mirrors what the watcher last
 * produced, so the watcher can tell its own edits from the user's.
 */
class PhoneNumberTextWatcher implements TextWatcher {
    PhoneNumberUtil phoneNumberUtil;
    final SignInOrUpPhoneNumberActivity activity;
    AsYouTypeFormatter formatter;
    /**
     * stores the current text, as the input changes
     */
    String formattedText;

    PhoneNumberTextWatcher(SignInOrUpPhoneNumberActivity activity) {
        this.activity = activity;
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        formatter = phoneNumberUtil.getAsYouTypeFormatter(Country.getDefault().getRegionCode());
        // An empty start means the first character typed at position 0 takes the single-character
        // path.
        formattedText = "";
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits that leave the field equal to formattedText are ignored. This includes the nested
        // call triggered by setText below.
        if (!activity.phoneNumberField.getText().toString().equals(formattedText)) {
            /**
             * if the cursor is at the end of the current text and the user is *adding* a character,
             * pass only that character to the as-you-type formatter.
             */
            if (start == formattedText.length() && count == 1) {
                formattedText = formatter.inputDigit(activity.phoneNumberField.getText().toString().charAt(start));
            }
            /**
             * otherwise (a deletion or an edit in the middle), reformat the whole text and move the cursor to the end.
             */
            else {
                formattedText = PhoneNumberFormatter.getInstance()
                        .formatWhileTyping(activity.phoneNumberField.getText().toString(), formatter);
            }
            // setText re-enters onTextChanged. formattedText is assigned first, so the nested
            // call sees equal text and does nothing.
            activity.phoneNumberField.setText(formattedText);
            activity.phoneNumberField.setSelection(formattedText.length());
        }
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
