/*
 * Handles the confirm button of the invalid-number dialog by returning focus to the phone field
 * and re-enabling submission, which SubmitClickListener turned off before validating.
 */
package com.milalor.juvomobilecore.ui.activity.account;

import android.content.DialogInterface;

class InvalidNumberDialogListener implements DialogInterface.OnClickListener {
    final SubmitClickListener listener;

    InvalidNumberDialogListener(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Let the user correct the number and submit again
        listener.activity.phoneNumberField.requestFocus();
        listener.activity.canSubmit = true;
    }
}
