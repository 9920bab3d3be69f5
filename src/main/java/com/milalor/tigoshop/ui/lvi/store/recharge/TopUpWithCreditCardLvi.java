/*
 * Drives a credit-card top-up form row whose look follows the status of its TopUpCardState. Status
 * 1 shows the phone field, amount grid and continue button; 2 hides the grid and turns the button
 * into a retry; 0 disables the button. On continue, the typed number is sent to
 * TopUpCallback.onPhoneSubmitted only once an amount is picked, and retry taps go to onRetry. One
 * TopUpWithCreditCardAmountAdapter is created on the first entry bind and reused afterwards, so a
 * tapped amount survives rebinding. setState replaces the state without touching views; a later
 * bind applies it.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.GridSpacingItemDecoration;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.util.PhoneDefaults;
import com.milalor.tigoshop.util.PhoneNumbers;

public class TopUpWithCreditCardLvi implements LviItem<TopUpWithCreditCardLvi.ViewHolder> {
    private TopUpCardState state;
    private TopUpCallback callback;
    /**
     * getViewType reports 207, or 208 when built with isCardView true.
     */
    private int viewType = 207;
    /**
     * Null until amounts are first bound. Until then, getSelectedAmount falls back to the state.
     */
    private TopUpWithCreditCardAmountAdapter amountAdapter;

    public TopUpWithCreditCardLvi(TopUpCardState state, TopUpCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    public TopUpWithCreditCardLvi(TopUpCardState state, TopUpCallback callback, boolean isCardView) {
        this(state, callback);
        if (isCardView) {
            viewType = 208;
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Set on every bind, whatever the status, so clearing the number works in all three
        // states.
        holder.phoneNumberClear.setOnClickListener(v -> holder.phoneNumberEditText.setText(""));
        // Status values other than 0, 1 and 2 change nothing apart from the clear button.
        switch (state.getStatus()) {
            case 0:
                bindError(holder);
                break;
            case 1:
                bindCardEntry(holder);
                break;
            case 2:
                bindRetry(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    private void bindCardEntry(ViewHolder holder) {
        holder.errorText.setVisibility(View.GONE);

        String fullNumber = state.getPhoneNumber();
        // An empty stored number falls back to PhoneDefaults.getMsisdn. The result is then reduced
        // to local form for display.
        if (TextUtils.isEmpty(fullNumber)) {
            fullNumber = PhoneDefaults.getMsisdn();
        }
        String phoneNumber = PhoneNumbers.toLocalNumber(fullNumber);
        holder.phoneNumberEditText.setText(phoneNumber);
        // Places the cursor after the last digit of the prefilled number.
        holder.phoneNumberEditText.setSelection(phoneNumber.length());

        Resources resources = holder.itemView.getContext().getResources();
        holder.continueButton.setEnabled(true);
        holder.continueButton.setText(resources.getString(R.string.continue_string));
        // Tapping does nothing unless there is a callback, a selected amount and a non-empty
        // number. The prefix from PhoneNumbers.getPrefix is prepended to the typed digits, and the
        // full number is stored in state so a rebind prefills it.
        holder.continueButton.setOnClickListener(v -> {
            TopUpCatalog.TopUpAmount amount = getSelectedAmount();
            String number = holder.phoneNumberEditText.getText().toString();
            if (callback != null && amount != null && !TextUtils.isEmpty(number)) {
                String fullPhone = PhoneNumbers.getPrefix().concat(number);
                state.setPhoneNumber(fullPhone);
                callback.onPhoneSubmitted(fullPhone);
            }
        });

        if (state.hasAmounts()) {
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            // Grid setup runs once per holder, because adding the spacing decoration on every
            // rebind would stack the spacing.
            if (holder.mRecyclerView.getLayoutManager() == null) {
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(holder.itemView.getContext(), 3);
                holder.mRecyclerView.setLayoutManager(layoutManager);
                holder.mRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) resources.getDimension(R.dimen.top_up_amount_vertical_space), (int) resources.getDimension(R.dimen.top_up_amount_horizontal_space), 3));
                // The grid does not take focus or scroll on its own inside the outer list.
                holder.mRecyclerView.setFocusable(false);
                holder.mRecyclerView.setNestedScrollingEnabled(false);
            }
            bindAmounts(holder.mRecyclerView);
        }
    }

    private void bindAmounts(RecyclerView recyclerView) {
        // The adapter is created once per item and keeps the user's selection across rebinds.
        // Later binds swap in the current amounts and hand it to the holder's grid.
        if (amountAdapter == null) {
            TopUpCatalog.TopUpAmount selected = state.getSelectedAmount();
            if (selected != null) {
                amountAdapter = new TopUpWithCreditCardAmountAdapter(state.getAmounts(), selected);
            } else {
                amountAdapter = new TopUpWithCreditCardAmountAdapter(state.getAmounts());
            }
            recyclerView.setAdapter(amountAdapter);
        } else {
            amountAdapter.setAmounts(state.getAmounts());
            // A recycled holder may carry another adapter or none, so the shared adapter is
            // attached again.
            if (recyclerView.getAdapter() != amountAdapter) {
                recyclerView.setAdapter(amountAdapter);
            }
        }
    }

    private void bindRetry(ViewHolder holder) {
        // Only the grid is hidden. The phone field stays as the last bind left it, and a later
        // entry bind shows the grid again only when the state has amounts.
        holder.mRecyclerView.setVisibility(View.GONE);

        holder.errorText.setVisibility(View.VISIBLE);
        holder.continueButton.setEnabled(true);
        holder.continueButton.setText(holder.itemView.getContext().getResources().getString(R.string.retry_caps));
        holder.continueButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRetry();
            }
        });
    }

    private void bindError(ViewHolder holder) {
        // Only the button is disabled. Its text and listener stay as the previous bind left them.
        holder.continueButton.setEnabled(false);
        holder.errorText.setVisibility(View.GONE);
    }

    public void setState(TopUpCardState newState) {
        // An entry state is not replaced by a retry state
        if (state != null && state.getStatus() == 1 && newState.getStatus() == 2) {
            return;
        }
        state = newState;
    }

    public TopUpCardState getState() {
        return state;
    }

    /**
     * The state's amount until amounts have been bound at least once.
     */
    public TopUpCatalog.TopUpAmount getSelectedAmount() {
        return amountAdapter == null ? state.getSelectedAmount() : amountAdapter.getSelectedAmount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_up_amount_list)
        RecyclerView mRecyclerView;
        @BindView(R.id.top_up_phone_number_input)
        EditText phoneNumberEditText;
        @BindView(R.id.top_up_phone_number_clear)
        View phoneNumberClear;
        @BindView(R.id.top_up_continue)
        TextView continueButton;
        @BindView(R.id.error_text)
        TextView errorText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * create and createCardView inflate different layouts, and both must contain the five ids
         * the binding looks up.
         */
        public static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_top_up_lvi_layout, parent, false);
            return new ViewHolder(view);
        }
        public static ViewHolder createCardView(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_top_up_card_view_lvi_layout, parent, false);
            return new ViewHolder(view);
        }
    }

    public interface TopUpCallback {
        void onRetry();
        void onPhoneSubmitted(String number);
    }
}
