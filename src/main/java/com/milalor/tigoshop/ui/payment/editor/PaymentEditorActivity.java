/*
 * Edits one part of a PaymentModel, chosen by an EditorType: the top-up phone and amount, new card
 * details, the billing address, or the selected saved card. The type and model come from
 * createIntent's extras, or from saved state on recreation, and a single list item for that type
 * is shown. When the item completes, finishWithResult puts the model into a RESULT_OK intent under
 * "payment_model" and closes the screen. A phone number other than the device's goes through the
 * presenter first, and its onEditorDone reply ends the screen while onEditorError keeps it open.
 */
package com.milalor.tigoshop.ui.payment.editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigo.payment.ui.form.model.AddressModel;
import com.milalor.tigo.payment.ui.form.model.CardDetailsModel;
import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigoshop.data.source.DataManager;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.lvi.CardAdapter;
import com.milalor.tigoshop.ui.lvi.LviItem;
import com.milalor.tigoshop.ui.lvi.payment.AddressLvi;
import com.milalor.tigoshop.ui.lvi.payment.CardDetailsLvi;
import com.milalor.tigoshop.ui.lvi.payment.SavedCardsLvi;
import com.milalor.tigoshop.ui.lvi.store.recharge.TopUpCardState;
import com.milalor.tigoshop.ui.lvi.store.recharge.TopUpWithCreditCardLvi;
import com.milalor.tigoshop.ui.payment.model.Address;
import com.milalor.tigoshop.ui.payment.model.CardDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentModel;
import com.milalor.tigoshop.ui.payment.model.SavedCards;
import com.milalor.tigoshop.ui.payment.addcard.AddCardActivity;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigoshop.util.PhoneDefaults;

import java.util.ArrayList;
import java.util.List;

public class PaymentEditorActivity extends BaseActivity implements PaymentEditorContract.PaymentEditorCallback {

    /**
     * Picks the toolbar title and the single item that populateList shows; callers pass it through
     * createIntent.
     */
    public enum EditorType {
        TopUpAmount,
        CardDetails,
        CardAdditionalDetails,
        SavedCards
    }

    @BindView(R.id.payment_editor_toolbar)
    TextView mToolbarTitle;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    private CardAdapter adapter;
    private TopUpWithCreditCardLvi topUpLvi;
    private EditorType editorType;
    private Dialog loadingDialog;
    protected PaymentModel paymentModel;
    /**
     * Set through setLifecycle. onStart and onStop call it without a null check, so it must be in
     * place before onStart.
     */
    protected PaymentEditorContract.EditorLifecycle listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_editor_activity);
        ButterKnife.bind(this);

        // The intent's extras are removed once read, so a recreated editor reads its saved state.
        readEditorExtras(savedInstanceState == null ? getIntent() : new Intent().putExtras(savedInstanceState));
        // The presenter receives this activity as its callback, and its replies arrive through
        // onEditorDone and onEditorError.
        new PaymentEditorPresenter(this, DataManager.getInstance());

        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match readEditorExtras, so a recreated editor reads the same type and the
        // current model.
        outState.putSerializable("editor_type_param_key", editorType);
        outState.putParcelable("payment_model", paymentModel);
    }

    @OnClick(R.id.tbar_back_icon)
    public void onToolBarBackPressed() {
        onBackPressed();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        // Without a model the list stays empty and no adapter is set.
        if (paymentModel != null) {
            populateList();
        }
    }

    private void populateList() {
        // Each editor type adds at most one item.
        ArrayList<LviItem> items = new ArrayList<>(1);
        switch (editorType) {
            case TopUpAmount: {
                addTopUpItem(items);
            } break;
            case CardDetails: {
                addCardDetailsItem(items);
            } break;
            case CardAdditionalDetails: {
                addAdditionalDetailsItem(items);
            } break;
            case SavedCards: {
                //title and models
                addSavedCardsItems(items);
            }
        }

        adapter = new CardAdapter(items);
        mListView.setAdapter(adapter);
    }

    private void addTopUpItem(ArrayList<LviItem> items) {
        mToolbarTitle.setText(getString(R.string.payment_editor_top_up_header));
        PaymentDetails details = paymentModel.getPaymentDetails();
        // The state starts from the current phone, account number and amount, and finishWithResult
        // later copies the phone and selected amount back.
        TopUpCardState state = new TopUpCardState(1, details.getPhone());
        state.setAccountNumber(details.getAccountNumber());
        state.setAmount(details.getAmount());
        topUpLvi = new TopUpWithCreditCardLvi(state, new TopUpWithCreditCardLvi.TopUpCallback() {
            @Override
            public void onPhoneSubmitted(String phoneNumber) {
                // Submitting the device's own number, compared without case, closes the editor at
                // once. Any other number shows the progress dialog and waits for the presenter's
                // reply.
                if (phoneNumber.equalsIgnoreCase(PhoneDefaults.getMsisdn())) {
                    finishWithResult();
                } else {
                    showLoading();
                    listener.submitPhone(phoneNumber);
                }
            }

            @Override
            public void onRetry() {

            }
        }, true);
        items.add(topUpLvi);
    }

    private void addCardDetailsItem(ArrayList<LviItem> items) {
        mToolbarTitle.setText(getString(R.string.payment_editor_card_details_screen_header));
        CardDetails details = paymentModel.getCardDetails();
        CardDetailsModel model = new CardDetailsModel.Builder()
                .setName(details.getName())
                .setNumber(details.getNumber())
                .setCardType(details.getCardType())
                .setExpiryMonth(details.getExpiryMonth())
                .setExpiryYear(details.getExpiryYear())
                .setCvv(details.getCvv())
                .setEmail(details.getEmail())
                .build();

        // The callback updates the CardDetails returned by getCardDetails and then finishes.
        CardDetailsLvi formLvi = new CardDetailsLvi(model, updatedModel -> {
            details.setFromModel(updatedModel);
            finishWithResult();
        });
        items.add(formLvi);
    }

    private void addAdditionalDetailsItem(ArrayList<LviItem> items) {
        mToolbarTitle.setText(getString(R.string.payment_editor_additional_card_details_screen_header));
        CardDetails cardDetails = paymentModel.getCardDetails();
        AddressModel model = null;
        if (cardDetails != null) {
            Address address = cardDetails.getAddress();
            if (address != null) {
                // AddressModel's arguments are address, state and city, in that order, and the
                // fallback below uses the same order.
                model = new AddressModel(address.getAddress(), address.getState(), address.getCity());
            }
        }

        // With no stored address, the form starts from fixed state and city values and no street
        // address.
        if (model == null) {
            model = new AddressModel(null, "CF", "Ciudad");
        }

        AddressLvi addressLvi = new AddressLvi(model, addressModel -> {
            saveAddress(addressModel);
            finishWithResult();
        });
        items.add(addressLvi);
    }

    private void addSavedCardsItems(ArrayList<LviItem> items) {
        mToolbarTitle.setText(getString(R.string.select_saved_cards_toolbar_title));
        final SavedCards savedCards = paymentModel.getSavedCards();
        if (savedCards != null) {
            final List<TopUpCatalog.Card> cards = savedCards.getCards();
            // Cards become view models in list order. The selected card is converted too and
            // passed in separately.
            ArrayList<DeleteCardRequest> cardModels = new ArrayList<>(cards.size());
            for (TopUpCatalog.Card card : cards) {
                cardModels.add(toCardViewModel(card));
            }
            SavedCardsLvi savedCardsLvi = new SavedCardsLvi(cardModels, toCardViewModel(savedCards.getSelected()), new SavedCardsLvi.Listener() {
                @Override
                public void onAddCard() {
                    // Starts the add card screen without asking for a result, so nothing it
                    // returns reaches this editor.
                    Intent intent = AddCardActivity.newIntent(PaymentEditorActivity.this, paymentModel, 0);
                    startActivity(intent);
                }

                @Override
                public void onCardSelected(String cardToken) {
                    // Tokens are matched without case and the first match becomes the selection.
                    // If nothing matches, the selection is unchanged, yet the editor still
                    // finishes with the model.
                    for (TopUpCatalog.Card card : cards) {
                        if (cardToken.equalsIgnoreCase(card.getToken())) {
                            savedCards.setSelected(card);
                            break;
                        }
                    }
                    finishWithResult();
                }
            });
            items.add(savedCardsLvi);
        }
    }

    private DeleteCardRequest toCardViewModel(TopUpCatalog.Card card) {
        return new DeleteCardRequest.Builder()
                .setName(card.getName())
                .setExpiry(card.getExpiry())
                .setBrand(card.getBrand())
                .setCardType(card.getCardType())
                .setNumber(card.getNumber())
                .setToken(card.getToken())
                .build();
    }

    protected void showLoading() {
        // Shows a dialog with an empty title and message; hideLoading dismisses it only while it
        // is showing.
        loadingDialog = ProgressDialog.show(this, "", "");
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void readEditorExtras(Intent intent) {
        if (intent.hasExtra("editor_type_param_key")) {
            editorType = (EditorType) intent.getSerializableExtra("editor_type_param_key");
            // Each extra is removed after it is read. When restoring, the intent is a fresh one
            // built from the saved bundle.
            intent.removeExtra("editor_type_param_key");
        }

        if (intent.hasExtra("payment_model")) {
            paymentModel = intent.getParcelableExtra("payment_model");
            intent.removeExtra("payment_model");
        }
    }

    /**
     * Missing CardDetails or Address objects are created and existing ones are updated in place;
     * the result is then set back on the model.
     */
    protected void saveAddress(AddressModel addressModel) {
        CardDetails cardDetails = paymentModel.getCardDetails();
        if (cardDetails == null) {
            cardDetails = new CardDetails();
        }

        Address address = cardDetails.getAddress();
        if (address == null) {
            address = new Address();
        }

        address.setFromModel(addressModel);
        cardDetails.setAddress(address);

        paymentModel.setCardDetails(cardDetails);
    }

    protected void finishWithResult() {
        Intent resultIntent = new Intent();
        // Only the top-up editor keeps its edits in the list item, so they are copied into the
        // payment details here. The other editors have already written into the model.
        if (editorType == EditorType.TopUpAmount) {
            PaymentDetails details = paymentModel.getPaymentDetails();
            details.setAccountNumber(topUpLvi.getState().getPhoneNumber());
            details.setAmount(topUpLvi.getSelectedAmount());
        }

        // This is the same key the confirmation screen reads from the result intent.
        resultIntent.putExtra("payment_model", paymentModel);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onEditorDone() {
        // The presenter's success ends the screen the same way a local finish does, including the
        // top-up copy.
        hideLoading();
        finishWithResult();
    }

    @Override
    public void onEditorError(String message) {
        // On error the progress dialog closes and the screen stays open with the error dialog
        // shown.
        hideLoading();
        Dialogs.showErrorDialog(this, message, getString(R.string.ok), null, true);
    }

    @Override
    public void setLifecycle(PaymentEditorContract.EditorLifecycle lifecycle) {
        listener = lifecycle;
    }

    /**
     * Callers such as the confirmation screen start this with startActivityForResult to read the
     * edited model back.
     */
    public static Intent createIntent(Context context, EditorType editorType, PaymentModel paymentModel) {
        Intent intent = new Intent(context, PaymentEditorActivity.class);
        intent.putExtra("editor_type_param_key", editorType);
        intent.putExtra("payment_model", paymentModel);
        return intent;
    }
}
