/*
 * Builds an AlertDialog titled with the card's masked number, holding an EditText prefilled with
 * the card's name, and passes the edited text to the listener when the confirm button is pressed.
 */
package com.milalor.tigo.payment.ui.confirmation;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;

/**
 * Asks for the holder's name before paying with a saved card, showing the card masked; confirming
 * hands on the name typed.
 */
public class DeleteCardDialog {
    public interface OnConfirmListener {
        void onConfirm(String cardName);
    }

    private final Context context;
    private final DeleteCardRequest card;
    private OnConfirmListener listener;

    public DeleteCardDialog(Context context, DeleteCardRequest card) {
        this.context = context;
        this.card = card;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Created on each call, so each shown dialog has its own field.
        final EditText name = new EditText(context);
        name.setText(card.getName());
        new AlertDialog.Builder(context)
                .setTitle(card.getMaskedNumber())
                .setMessage(R.string.payment_name_header)
                .setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The listener is read at click time, so one set after show() still receives
                    // the name; with none set, confirm just closes the dialog.
                    if (listener != null) {
                        listener.onConfirm(name.getText().toString());
                    }
                })
                .show();
    }
}
