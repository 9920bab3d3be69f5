/*
 * Binds one summary block of the payment confirmation, chosen by index: it sets a title, gathers
 * the matching values from the shared view model and lists the non-empty ones under it. The edit
 * control calls the listener method for the same index, and does nothing when no listener was
 * given.
 */
package com.milalor.tigo.payment.ui.items.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.confirmation.PaymentConfirmationView;
import com.milalor.tigo.payment.ui.confirmation.model.PaymentConfirmationViewModel;
import com.milalor.tigo.payment.ui.items.ConfirmationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of the confirmation with its edit action: 0 the card, 1 the account and amount, 2 the
 * invoice email and address.
 */
public class DetailRowItem implements ConfirmationItem {
    private final PaymentConfirmationViewModel viewModel;
    private final int index;
    private final PaymentConfirmationView.PaymentConfirmationListener listener;

    public DetailRowItem(PaymentConfirmationViewModel viewModel, int index, PaymentConfirmationView.PaymentConfirmationListener listener) {
        this.viewModel = viewModel;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.confirmation_detail_row_item;
    }

    @Override
    public void bind(View view) {
        Context context = view.getContext();
        TextView title = view.findViewById(R.id.detail_row_title);
        TextView text = view.findViewById(R.id.detail_row_text);
        List<String> lines = new ArrayList<>();
        switch (index) {
            case 0:
                title.setText(R.string.confirmation_card_title);
                lines.add(viewModel.getMaskedCard());
                lines.add(viewModel.getHolderName());
                break;
            case 1:
                title.setText(R.string.confirmation_top_up_title);
                lines.add(viewModel.getAccountNumber());
                lines.add(viewModel.getAmountLabel());
                break;
            // Any index other than 0 or 1 gets the invoice block, and its edit control calls
            // onAddCardClicked.
            default:
                title.setText(R.string.confirmation_invoice_title);
                lines.add(viewModel.getEmail());
                lines.add(viewModel.getAddress());
                lines.add(viewModel.getCity());
                lines.add(viewModel.getState());
                break;
        }
        List<String> shown = new ArrayList<>();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                shown.add(line);
            }
        }
        text.setText(shown.isEmpty() ? context.getString(R.string.confirmation_none) : TextUtils.join("\n", shown));
        // The index is fixed at construction, so the handler's choice matches the block bind drew:
        // 0 calls onSaveCardClicked, 1 calls onEditClicked.
        view.findViewById(R.id.detail_row_edit).setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (index == 0) {
                listener.onSaveCardClicked();
            } else if (index == 1) {
                listener.onEditClicked();
            } else {
                listener.onAddCardClicked();
            }
        });
    }
}
