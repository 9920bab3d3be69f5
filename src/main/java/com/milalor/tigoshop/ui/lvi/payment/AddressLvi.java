/*
 * Shows the invoice form for an AddressModel and wires its confirm button. bind fills the form
 * through a values object that reads the model's getters. A click then builds a new model from the
 * form's current fields and hands it to the listener, but only if the form validates.
 */
package com.milalor.tigoshop.ui.lvi.payment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milalor.tigo.payment.ui.addCard.AdditionalCardDetailsEditView;
import com.milalor.tigo.payment.ui.form.model.AddressModel;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.lvi.LviItem;

/**
 * The invoice form of the editor: the model's address is the invoice name, its state the NIT and
 * its city the address line, as the form's defaults ("CF", "Ciudad") show. A valid form is handed
 * back as a new model.
 */
public class AddressLvi implements LviItem<AddressLvi.ViewHolder> {
    /**
     * The view type sets this item apart from the other payment items (301, 303), so it gets its
     * own holder.
     */
    public static final int VIEW_TYPE = 302;

    public interface Listener {
        void onSubmit(AddressModel model);
    }

    private final AddressModel model;
    private final Listener listener;

    public AddressLvi(AddressModel model, Listener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        final AdditionalCardDetailsEditView form = holder.form;
        // The values object reads the model only when the form asks, so its fields come from the
        // model this item was built with.
        form.setEditTextValue(new AdditionalCardDetailsEditView.AdditionalCardValues() {
            public String getInvoiceName() {
                return model.getAddress();
            }

            public String getNit() {
                return model.getState();
            }

            public String getAddress() {
                return model.getCity();
            }
        });
        // Each bind sets a fresh click listener, so a recycled holder reports to the item bound
        // most recently. If the form is invalid, nothing is sent and the form keeps what was
        // typed.
        holder.submit.setOnClickListener(view -> {
            if (form.isValid()) {
                // A new model is built from the form, and the model this item holds is left as it
                // was.
                listener.onSubmit(new AddressModel(form.getInvoiceName(), form.getNit(), form.getAddress()));
            }
        });
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final AdditionalCardDetailsEditView form;
        final View submit;

        ViewHolder(View view) {
            super(view);
            form = view.findViewById(R.id.payment_card_additional_detail_edit_view);
            submit = view.findViewById(R.id.confirm);
        }

        /**
         * The layout is inflated with attachToRoot false because RecyclerView adds the holder's
         * view to the list itself.
         */
        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lvi_address_form, parent, false));
        }
    }
}
