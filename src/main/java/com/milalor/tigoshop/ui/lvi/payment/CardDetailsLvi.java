/*
 * Shows the card-details form for a CardDetailsModel. bind fills the form through a values object
 * backed by the model and sets the confirm button. When the form validates, a click builds a new
 * CardDetailsModel from every field of the form and hands it to the listener. The model given at
 * construction is only read.
 */
package com.milalor.tigoshop.ui.lvi.payment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.ui.addCard.CardDetailsEditView;
import com.milalor.tigo.payment.ui.form.model.CardDetailsModel;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;

/**
 * The card form of the editor, filled with the card being paid with; a valid form is handed back
 * as a new model.
 */
public class CardDetailsLvi implements LviItem<CardDetailsLvi.ViewHolder> {
    /**
     * This view type is distinct from the address (302) and saved-cards (303) items, so the
     * adapter can pick this holder for it.
     */
    public static final int VIEW_TYPE = 301;

    public interface Listener {
        void onSubmit(CardDetailsModel model);
    }

    private final CardDetailsModel model;
    private final Listener listener;

    public CardDetailsLvi(CardDetailsModel model, Listener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        final CardDetailsEditView form = holder.form;
        // Each getter passes one model field through unchanged, including the expiry month and
        // year as ints.
        form.setCardDetail(new CardDetailsEditView.CardDetailsValues() {
            public String getName() {
                return model.getName();
            }

            public String getCardNumber() {
                return model.getNumber();
            }

            public int getExpirationMonth() {
                return model.getExpiryMonth();
            }

            public int getExpirationYear() {
                return model.getExpiryYear();
            }

            public String getCvv() {
                return model.getCvv();
            }

            public String getEmail() {
                return model.getEmail();
            }
        });
        // The listener is replaced on every bind, so a recycled holder submits for its current
        // item only.
        holder.submit.setOnClickListener(view -> {
            if (form.isValid()) {
                // The card type is read from the form and not from the old model, so the submitted
                // type goes with the number as typed.
                CardType cardType = form.getCardType();
                // The builder takes every field from the form, so any edit the user made to any
                // field reaches the listener.
                listener.onSubmit(new CardDetailsModel.Builder().setName(form.getName()).setNumber(form.getCardNumber())
                        .setCardType(cardType).setExpiryMonth(form.getExpirationMonth()).setExpiryYear(form.getExpirationYear())
                        .setCvv(form.getCVV()).setEmail(form.getEmail()).build());
            }
        });
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CardDetailsEditView form;
        final View submit;

        ViewHolder(View view) {
            super(view);
            form = view.findViewById(R.id.payment_card_detail_edit_view);
            submit = view.findViewById(R.id.confirm);
        }

        /**
         * The view is inflated without being attached, and RecyclerView attaches it when the
         * holder is laid out.
         */
        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_card_details_form, parent, false));
        }
    }
}
