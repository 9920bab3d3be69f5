/*
 * Shows a card payment summary built from a PaymentModel and lets the user edit parts of it,
 * cancel to the recharge store, or pay. The model arrives as a parcelable extra and is restored
 * from saved state on recreation. It is replaced whenever an editor screen returns RESULT_OK for
 * request code 100, after which the view is rebuilt. Paying with a saved default card first opens
 * a dialog that can rename the card before the order payment screen starts, and analytics records
 * the card choice.
 */
package com.milalor.tigoshop.ui.payment.confirmation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cardentry.core.model.CardType;
import com.milalor.tigo.payment.ui.cardmanagement.model.DeleteCardRequest;
import com.milalor.tigo.payment.ui.confirmation.DeleteCardDialog;
import com.milalor.tigo.payment.ui.confirmation.PaymentConfirmationView;
import com.milalor.tigo.payment.ui.confirmation.model.PaymentConfirmationViewModel;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.model.AppLink;
import com.milalor.tigoshop.ui.deeplink.model.AppLinkType;
import com.milalor.tigoshop.ui.payment.model.Address;
import com.milalor.tigoshop.ui.payment.model.CardDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentModel;
import com.milalor.tigoshop.ui.payment.editor.PaymentEditorActivity;
import com.milalor.tigoshop.ui.payment.order.OrderPaymentActivity;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigoshop.util.Analytics;
import com.milalor.tigoshop.util.PhoneDefaults;
import com.milalor.tigoshop.util.TextChecks;

public class CardPaymentConfirmationActivity extends BaseActivity {

    /**
     * Key shared by the launch intent, the saved state and the editor's result intent. Its value
     * "payment_model" matches the literal key that PaymentEditorActivity reads and writes.
     */
    private static String paymentModelKey = "payment_model";

    @BindView(R.id.payment_confirmation_view)
    PaymentConfirmationView paymentConfirmationView;
    /**
     * Current model, read by populateView and by the payment, editor and tracking paths. It must
     * be set before populateView runs at the end of onCreate.
     */
    protected PaymentModel paymentModel;

    public static Intent newIntent(Activity callerActivity, PaymentModel paymentModel) {
        Intent intent = new Intent(callerActivity, CardPaymentConfirmationActivity.class);
        intent.putExtra(paymentModelKey, paymentModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_payment_confirmation_activity);
        ButterKnife.bind(this);

        //restore instance state or get extras
        if (savedInstanceState != null && savedInstanceState.containsKey(paymentModelKey)) {
            paymentModel = savedInstanceState.getParcelable(paymentModelKey);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey(paymentModelKey)) {
                paymentModel = extras.getParcelable(paymentModelKey);
            }
        }

        paymentConfirmationView.setOnClickListener(new PaymentConfirmationView.PaymentConfirmationListener() {
            @Override
            public void onEditClicked() {
                openEditor(PaymentEditorActivity.EditorType.TopUpAmount);
            }

            @Override
            public void onSaveCardClicked() {
                // New cards are edited in the card details form, and any other source opens the
                // saved cards list.
                if (paymentModel.getCardSource() == PaymentModel.CardSource.NEW_CARD) {
                    openEditor(PaymentEditorActivity.EditorType.CardDetails);
                } else {
                    openEditor(PaymentEditorActivity.EditorType.SavedCards);
                }
            }

            @Override
            public void onAddCardClicked() {
                openEditor(PaymentEditorActivity.EditorType.CardAdditionalDetails);
            }

            @Override
            public void onCancelClicked() {
                openRechargeStore();
            }

            @Override
            public void onRechargeClicked() {
                proceedToPayment();
            }
        });

        populateView(paymentModel);
    }

    @OnClick(R.id.tbar_back_icon)
    public void onToolBarBackPressed() {
        onBackPressed();
    }

    private void populateView(PaymentModel paymentModel) {
        PaymentDetails paymentDetails = paymentModel.getPaymentDetails();
        CardDetails cardDetails = paymentModel.getCardDetails();

        String cardNumber = null;
        String cardName = null;
        CardType cardType = null;
        String email = null;

        // A new card takes all of its fields from the entered CardDetails. A saved card shows the
        // selected card with an empty holder name and the default email. Any other source leaves
        // the card fields null.
        if (paymentModel.getCardSource() == PaymentModel.CardSource.NEW_CARD) {
            cardNumber = cardDetails.getNumber();
            cardName = cardDetails.getName();
            cardType = cardDetails.getCardType();
            email = cardDetails.getEmail();
        } else if (paymentModel.getCardSource() == PaymentModel.CardSource.EXISTING_CARD) {
            TopUpCatalog.Card lastSelectedCard = paymentModel.getSavedCards().getSelected();
            cardName = "";
            cardNumber = lastSelectedCard.getNumber();
            cardType = lastSelectedCard.getCardType();
            email = PhoneDefaults.getDefaultEmail();
        }

        PaymentConfirmationViewModel.Builder builder = new PaymentConfirmationViewModel.Builder()
                .setAccountNumber(paymentDetails.getAccountNumber())
                .setAmountLabel(paymentDetails.getAmount().getLabel())
                .setHolderName(cardName)
                .setCardNumber(cardNumber)
                .setCardType(cardType)
                .setNewCard(paymentModel.getCardSource() == PaymentModel.CardSource.NEW_CARD);

        // A blank email is never passed, so the builder's email stays unset.
        if (!TextChecks.isBlank(email)) {
            builder.setEmail(email);
        }

        // The address comes from CardDetails for either card source, and is used only when both
        // are present.
        if (cardDetails != null && cardDetails.getAddress() != null) {
            Address address = cardDetails.getAddress();
            builder.setAddress(address.getAddress(), address.getCity(), address.getState());
        }

        paymentConfirmationView.setViewModel(builder.build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the model keeps editor changes across recreation; otherwise the launch extra
        // would bring back the original values.
        outState.putParcelable(paymentModelKey, paymentModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the editor's request code 100 replaces the model. A cancelled
        // editor leaves the current model and view as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                paymentModel = data.getParcelableExtra(paymentModelKey);
                populateView(paymentModel);
            }
        }
    }

    protected void proceedToPayment() {
        // A default saved card goes through the rename dialog first and is tracked as selected,
        // and the dialog's confirm then starts payment. Every other case, including a missing
        // selection, goes straight to the order payment screen.
        if (paymentModel.getCardSource() == PaymentModel.CardSource.EXISTING_CARD) {
            TopUpCatalog.Card card = paymentModel.getSavedCards().getSelected();
            if (card != null && card.isDefault()) {
                showCardEditDialog(card);
                trackCardSelection(card, false);
                return;
            }
        }
        startOrderPayment();
    }

    private void showCardEditDialog(TopUpCatalog.Card card) {
        final DeleteCardRequest.Builder builder = new DeleteCardRequest.Builder()
                .setName(card.getName())
                .setExpiry(card.getExpiry())
                .setBrand(card.getBrand())
                .setNumber(card.getNumber())
                .setCardType(card.getCardType())
                .setToken(card.getToken());

        final DeleteCardDialog deleteCardDialog = new DeleteCardDialog(this, builder.build());
        // On confirm, the selected card is replaced by a copy with the entered name, and payment
        // starts with that updated model. The choice is then tracked as added, using the original
        // card's tracking id.
        deleteCardDialog.setOnConfirmListener((updatedCardName) -> {
            final TopUpCatalog.Card updateCard = copyCardWithName(card, updatedCardName);
            // update model
            paymentModel.getSavedCards().setSelected(updateCard);

            startOrderPayment();
            trackCardSelection(card, true);
        });
        deleteCardDialog.show();
    }

    /**
     * Builds a new card with the given name plus the source card's id, token, number, default
     * flag, tracking id, expiry and brand.
     */
    private TopUpCatalog.Card copyCardWithName(TopUpCatalog.Card srcCard, String cardName) {
        return TopUpCatalog.Card.builder()
                .setId(srcCard.getId())
                .setName(cardName)
                .setToken(srcCard.getToken())
                .setNumber(srcCard.getNumber())
                .setDefault(srcCard.isDefault())
                .setTrackingId(srcCard.getTrackingId())
                .setExpiry(srcCard.getExpiry())
                .setBrand(srcCard.getBrand())
                .build();
    }

    protected void openEditor(PaymentEditorActivity.EditorType type) {
        Intent intent = PaymentEditorActivity.createIntent(this, type, paymentModel);
        // Request code 100 must match the check in onActivityResult, or the returned model is
        // ignored.
        startActivityForResult(intent, 100);
    }

    protected void startOrderPayment() {
        Intent intent = OrderPaymentActivity.newIntent(this, paymentModel);
        startActivity(intent);
    }

    /**
     * CLEAR_TOP reuses an existing home in the task and drops the activities above it.
     * The app link opens its recharge section.
     */
    protected void openRechargeStore() {
        Intent intent = new Intent(this, SalesActivity.class);
        AppLink link = new AppLink(AppLinkType.RECHARGE);
        intent.putExtra("APP_LINK_KEY", link);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reports the account number, the amount label (empty when no amount is set) and the card's
     * tracking id. It records a card added when isNew is true, and a card selected otherwise.
     */
    void trackCardSelection(TopUpCatalog.Card card, boolean isNew) {
        PaymentDetails details = paymentModel.getPaymentDetails();
        final TopUpCatalog.TopUpAmount amount = details.getAmount();
        if (isNew) {
            Analytics.trackCardAdded(details.getAccountNumber(), amount == null ? "" : amount.getLabel(), card.getTrackingId());
        } else {
            Analytics.trackCardSelected(details.getAccountNumber(), amount == null ? "" : amount.getLabel(), card.getTrackingId());
        }
    }
}
