/*
 * Shows the full details of a completed order by inflating a details layout into itself and
 * filling its text fields from an order view model. showDetails clears any earlier content,
 * inflates afresh, stores the model and listener, and then binds. The screenshot and next labels
 * react to taps only after that call, and both taps go to the stored listener.
 */
package com.milalor.tigo.payment.ui.orederResult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.orederResult.model.OrderResultViewModel;

import java.text.SimpleDateFormat;

public class OrderDetailsLayout extends LinearLayout {
    protected OrderDetailsListener listener;
    private OrderResultViewModel viewModel;

    /**
     * Kept from the constructor for inflation and string lookup.
     */
    private Context context;

    public OrderDetailsLayout(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public OrderDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    /**
     * Each call replaces the layout shown before with a fresh copy bound to the given order.
     */
    public void showDetails(OrderResultViewModel viewModel, OrderDetailsListener listener) {
        // Removing the old children first stops repeated calls from stacking one copy of the
        // layout under another.
        removeAllViews();
        inflate(context, R.layout.payment_order_details_layout, this);

        // Both fields must be set before bindViews, which reads the model directly and whose click
        // handlers read the listener when tapped.
        this.viewModel = viewModel;
        this.listener = listener;
        bindViews();
    }

    /**
     * The payment date uses a 12-hour clock with an AM/PM marker in the default locale, so 14:05
     * appears as 02:05 followed by PM. The option label is always the top-up string, whatever the
     * model holds.
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.order_saved_card_phone_number)).setText(viewModel.getPhoneNumber());
        ((TextView) findViewById(R.id.order_saved_card_amount)).setText(viewModel.getAmount());
        ((TextView) findViewById(R.id.order_saved_card_masked_card)).setText(viewModel.getMaskedCard());
        ((TextView) findViewById(R.id.order_saved_card_payment_date)).setText(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(viewModel.getPaymentDate()));
        ((TextView) findViewById(R.id.order_saved_card_payment_method)).setText(viewModel.getPaymentMethod());
        ((TextView) findViewById(R.id.order_saved_card_option)).setText(context.getString(R.string.order_result_saved_card_option_topup));
        ((TextView) findViewById(R.id.order_saved_card_transaction_id)).setText(viewModel.getTransactionId());
        ((TextView) findViewById(R.id.order_saved_card_order_id)).setText(viewModel.getOrderId());
        ((TextView) findViewById(R.id.order_saved_card_payment_processor_transaction_id)).setText(viewModel.getPaymentProcessorTransactionId());
        ((TextView) findViewById(R.id.order_saved_card_payment_authorization_code)).setText(viewModel.getAuthorizationCode());
        ((TextView) findViewById(R.id.order_details_take_screenshot)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenshotClicked();
            }
        });
        // Here the next label always shows the ready text and leads to onNextClicked.
        TextView nextText = (TextView) findViewById(R.id.order_details_next_text);
        nextText.setText(context.getString(R.string.order_result_ready));
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });
    }


    public interface OrderDetailsListener {
        void onNextClicked();

        void onScreenshotClicked();
    }
}
