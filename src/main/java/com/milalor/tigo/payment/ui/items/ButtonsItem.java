/*
 * Renders the confirmation list's closing row: binding sets the two labels given at construction
 * and sends each button's click to the matching listener method.
 */
package com.milalor.tigo.payment.ui.items;

import android.view.View;
import android.widget.TextView;

import com.milalor.tigo.payment.R;

/**
 * The cancel and recharge buttons at the end of the confirmation.
 */
public class ButtonsItem implements ConfirmationItem {
    public interface ButtonsListener {
        void onCancelClicked();

        void onRechargeClicked();
    }

    private final String cancelText;
    private final String rechargeText;
    private final ButtonsListener listener;

    public ButtonsItem(String cancelText, String rechargeText, ButtonsListener listener) {
        this.cancelText = cancelText;
        this.rechargeText = rechargeText;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.confirmation_buttons_item;
    }

    @Override
    public void bind(View view) {
        TextView cancel = view.findViewById(R.id.cancel);
        // The recharge label goes on the view with id confirm.
        TextView recharge = view.findViewById(R.id.confirm);
        cancel.setText(cancelText);
        recharge.setText(rechargeText);
        // The listener is called without a null check, so it must not be null; rebinding a
        // recycled view replaces both click handlers.
        cancel.setOnClickListener(v -> listener.onCancelClicked());
        recharge.setOnClickListener(v -> listener.onRechargeClicked());
    }
}
