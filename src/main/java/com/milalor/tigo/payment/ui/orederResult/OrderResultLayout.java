/*
 * Shows the outcome of a payment order and forwards the user's choices to a listener. showResult
 * inflates a fresh layout, looks up the shared status views and the three panels, then picks a
 * state from the model's result code: success with either a saved-card or a new-card panel, or
 * error. Each state method makes exactly one panel visible, fills it from the model, and relabels
 * and rewires the shared next label. startAnimation, called after showResult, runs the entry
 * animation built on the layout root.
 */
package com.milalor.tigo.payment.ui.orederResult;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.orederResult.model.OrderResultViewModel;

import java.text.SimpleDateFormat;

/**
 * {@link RelativeLayout} that shows the result of an order and receives user interaction.
 */
public class OrderResultLayout extends RelativeLayout {
    /**
     * Every click handler reads this field when tapped rather than when it is attached.
     */
    protected OrderResultListener listener;

    private OrderResultViewModel viewModel;
    /**
     * Rebuilt on each showResult against the newly inflated root.
     */
    private OrderResultAnimator animator;

    private ImageView statusIcon;
    private TextView statusText;
    private TextView nextText;
    private TextView errorText;

    private LinearLayout newCardLayout;
    private LinearLayout savedCardLayout;
    private LinearLayout errorLayout;

    /**
     * Set only at construction and cleared after the first start, so the animation runs at most
     * once per instance, even when a later showResult builds a new animator.
     */
    private boolean animationPending = true;

    private Context context;

    public OrderResultLayout(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public OrderResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    /**
     * Must run before startAnimation. A result code of 0 leads to the success header plus either
     * the saved-card or the new-card panel. Any other code, negative ones included, shows the
     * error panel. Each call replaces the layout shown before with a fresh copy.
     */
    public void showResult(OrderResultViewModel viewModel, OrderResultListener listener) {
        removeAllViews();
        inflate(context, R.layout.payment_order_result_layout, this);
        this.viewModel = viewModel;
        this.listener = listener;

        // These lookups must come before the state methods, which write through the fields they
        // fill.
        View root = findViewById(R.id.order_result_root_layout);
        animator = new OrderResultAnimator(root);

        statusIcon = (ImageView) findViewById(R.id.order_result_status_icon);
        statusText = (TextView) findViewById(R.id.order_result_status_text);
        nextText = (TextView) findViewById(R.id.order_result_next_text);
        errorText = (TextView) findViewById(R.id.order_result_error_text1);

        newCardLayout = (LinearLayout) findViewById(R.id.order_result_new_card_layout);
        savedCardLayout = (LinearLayout) findViewById(R.id.order_result_saved_card_layout);
        errorLayout = (LinearLayout) findViewById(R.id.order_result_error_layout);

        // A result code of 0 means the payment succeeded
        if (viewModel.getResultCode() == 0) {
            // The success header is set first and the card panel after it; the error path sets its
            // own icon and status text instead.
            showSuccessState();
            if (viewModel.isSavedCard()) {
                showSavedCardState();
            } else {
                showNewCardState();
            }
        } else {
            showErrorState();
        }
    }

    /**
     * Start the animation. See {@link OrderResultAnimator#start()}
     */
    public void startAnimation() {
        // Both fields are set only by showResult, so calling this first throws.
        if (viewModel == null || listener == null) {
            throw new IllegalStateException("OrderResultLayout was not initialized properly, please call initOrderResultLayout() before starting the animation.");
        }
        if (animationPending) {
            animator.start();
            animationPending = false;
        }
    }

    /**
     * Only sets the header; panel visibility is left to the card state that follows.
     */
    private void showSuccessState() {
        VectorDrawableCompat successDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_success_check, null);
        statusIcon.setImageDrawable(successDrawable);
        statusText.setText(viewModel.getStatusMessage());
    }

    /**
     * The amount string goes through Html.fromHtml, so markup in the string resource shows as
     * styled text, while the phone number is a plain format argument.
     */
    private void showNewCardState() {
        savedCardLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        newCardLayout.setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.order_result_new_card_phone_number)).setText(
                context.getString(R.string.order_result_new_card_phone_number,
                        viewModel.getPhoneNumber()));
        ((TextView) findViewById(R.id.order_result_new_card_amount)).setText(Html.fromHtml(
                context.getString(R.string.order_result_new_card_amount,
                        viewModel.getAmount())));

        ((TextView) findViewById(R.id.order_result_new_card_more_details)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreDetailsClicked();
            }
        });

        ((TextView) findViewById(R.id.order_result_new_card_masked_card)).setText(viewModel.getMaskedCard());
        ((TextView) findViewById(R.id.order_result_new_card_name)).setText(viewModel.getCardName());
        ((TextView) findViewById(R.id.order_result_new_card_add_card_button)).setOnClickListener(v -> listener.onAddCardClicked());


        // In this state the next label offers the later text; the saved-card and error states use
        // their own labels.
        nextText.setText(context.getString(R.string.order_result_later));
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });
    }

    /**
     * Fills the same fields as the order details layout, with the payment date in a 12-hour clock
     * with AM/PM marker in the default locale, and wires its own screenshot control.
     */
    private void showSavedCardState() {
        newCardLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        savedCardLayout.setVisibility(VISIBLE);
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
        ((TextView) findViewById(R.id.order_result_saved_card_take_screenshot)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenshotClicked();
            }
        });

        nextText.setText(context.getString(R.string.order_result_ready));
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });
    }

    /**
     * Unlike the success path, this state sets both the alert icon and the status message itself.
     */
    private void showErrorState() {
        newCardLayout.setVisibility(GONE);
        savedCardLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        VectorDrawableCompat alertDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_alert_red, null);
        statusIcon.setImageDrawable(alertDrawable);
        statusText.setText(viewModel.getStatusMessage());
        // TextUtils.isEmpty treats null and an empty message alike, so either falls back to the
        // generic error string resource.
        if (TextUtils.isEmpty(viewModel.getErrorMessage())) {
            errorText.setText(context.getString(R.string.order_result_error_text));
        } else {
            errorText.setText(viewModel.getErrorMessage());
        }

        ((TextView) findViewById(R.id.order_result_error_retry_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetryClicked();
            }
        });

        nextText.setText(context.getString(R.string.order_result_error_next_button));
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });
    }

    /**
     * Each callback is wired only in the states that show its control: more details and add card
     * in the new-card panel, screenshot in the saved-card panel, retry in the error panel, and
     * next in every state.
     */
    public interface OrderResultListener {
        void onNextClicked();

        void onMoreDetailsClicked();

        void onAddCardClicked();

        void onRetryClicked();

        void onScreenshotClicked();
    }
}
