/*
 * Shows a payment confirmation as a vertical list of detail rows followed by a pair of buttons,
 * rebuilt from a view model each time one is set. Every constructor ends in initView, which
 * inflates the layout and attaches a vertical layout manager. setViewModel stores the model and
 * calls updateItems, which builds the item list and hands it to a lazily created adapter. Button
 * clicks are forwarded to the listener given through setOnClickListener.
 */
package com.milalor.tigo.payment.ui.confirmation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milalor.tigo.payment.R;
import com.milalor.tigo.payment.ui.confirmation.model.PaymentConfirmationViewModel;
import com.milalor.tigo.payment.ui.items.ButtonsItem;
import com.milalor.tigo.payment.ui.items.ConfirmationItem;
import com.milalor.tigo.payment.ui.items.ConfirmationItemAdapter;
import com.milalor.tigo.payment.ui.items.detail.DetailRowItem;
import com.milalor.tigo.payment.util.CardMasker;

import java.util.ArrayList;

/**
 * A {@link LinearLayout} subclass encapsulating a {@link RecyclerView} that displays a list of
 * {@link ConfirmationItem}s and forwards their click events to a listener.
 */
public class PaymentConfirmationView extends LinearLayout {

    /**
     * The buttons read this field when tapped, but each detail row is handed its current value
     * when the list is built, so a listener set after setViewModel reaches only the buttons until
     * a model is set again.
     */
    PaymentConfirmationListener listener;
    private RecyclerView recyclerView;

    private PaymentConfirmationViewModel viewModel;

    private ConfirmationItemAdapter adapter;

    public PaymentConfirmationView(Context context) {
        this(context, null);
    }

    public PaymentConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The recycler view and its layout manager exist before any model can be set.
     */
    public PaymentConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.payment_confirmation_view_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void updateItems() {
        // A null model leaves the current list as it is.
        if (viewModel != null) {
            // The adapter is created once, on the first non-null model, and reused; later calls
            // only replace its items.
            if (adapter == null) {
                adapter = new ConfirmationItemAdapter(new ArrayList<>());
                recyclerView.setAdapter(adapter);
            }
            ArrayList<ConfirmationItem> items = new ArrayList<>();
            // The first row is only shown when the view model has a masked card
            if (!CardMasker.isEmpty(viewModel.getMaskedCard())) {
                items.add(new DetailRowItem(viewModel, 0, listener));
            }
            // With a masked card the list holds four items (three rows and the buttons); without
            // one it holds three.
            items.add(new DetailRowItem(viewModel, 1, listener));
            items.add(new DetailRowItem(viewModel, 2, listener));
            items.add(new ButtonsItem(getContext().getString(R.string.lib_common_cancel),
                    getContext().getString(R.string.lib_common_recharge),
                    new ButtonsItem.ButtonsListener() {
                        @Override
                        public void onCancelClicked() {
                            // The null checks let the buttons be tapped before any listener is
                            // set.
                            if (listener != null) {
                                listener.onCancelClicked();
                            }
                        }

                        @Override
                        public void onRechargeClicked() {
                            if (listener != null) {
                                listener.onRechargeClicked();
                            }
                        }
                    }));

            adapter.setItems(items);
        }
    }

    public void setViewModel(PaymentConfirmationViewModel viewModel) {
        this.viewModel = viewModel;
        updateItems();
    }

    /**
     * Overloads rather than overrides View's setOnClickListener, because the parameter type
     * differs. It does not rebuild the list, so the detail rows keep the listener they were built
     * with.
     */
    public void setOnClickListener(PaymentConfirmationListener listener) {
        this.listener = listener;
    }

    public interface PaymentConfirmationListener {
        void onEditClicked();

        void onSaveCardClicked();

        void onAddCardClicked();

        void onCancelClicked();

        void onRechargeClicked();
    }
}
