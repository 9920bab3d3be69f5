/*
 * Shows the add-card form, prefilled with the remembered email when there is one. On submit it
 * sends the card to DataManager.tokenizeCard behind a progress dialog. On success it stores the
 * returned token as the pending token, remembers the email, and finishes with RESULT_OK and the
 * typed card number. On failure it shows an error dialog and stays open.
 */
package com.milalor.tigoshop.ui.payment.addcard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cardentry.core.model.CardType;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigo.payment.ui.addCard.AddCardView;
import com.milalor.tigo.payment.ui.addCard.model.CardPaymentData;
import com.milalor.tigoshop.data.source.DataManager;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.payment.model.PaymentModel;
import com.milalor.tigoshop.util.PaymentTokens;
import com.milalor.tigoshop.util.PhoneDefaults;
import com.milalor.tigoshop.util.TextChecks;

/**
 * The card form. A valid card goes to the payment service's vault; its token is kept as the
 * pending token that the profile saves, and the typed number is handed back as the result
 * ("save_card_param_key").
 */
public class AddCardActivity extends BaseActivity {
    /**
     * Extra keys under which newIntent stores the payment model and the source.
     */
    private static final String PAYMENT_MODEL_KEY = "payment_model";
    private static final String SOURCE_KEY = "add_card_source";

    private Dialog progressDialog;

    /**
     * The payment model travels as an intent extra, so it has to be a type that Intent.putExtra
     * accepts.
     */
    public static Intent newIntent(Context context, PaymentModel paymentModel, int source) {
        return new Intent(context, AddCardActivity.class)
                .putExtra(PAYMENT_MODEL_KEY, paymentModel)
                .putExtra(SOURCE_KEY, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card_activity);
        ((TextView) findViewById(R.id.tbar_title)).setText(R.string.add_card);
        findViewById(R.id.tbar_back_icon).setOnClickListener(view -> onBackPressed());
        AddCardView addCardView = findViewById(R.id.add_card_view);
        // A blank saved email is skipped, so the form's own empty field stays as it is.
        String defaultEmail = PhoneDefaults.getDefaultEmail();
        if (!TextChecks.isBlank(defaultEmail)) {
            addCardView.setEmail(defaultEmail);
        }
        // Typing and card-type changes are ignored. Cancel finishes with no result set, so the
        // caller sees RESULT_CANCELED.
        addCardView.setAddCardViewCallback(new AddCardView.AddCardListener() {
            @Override
            public void onSubmit(CardPaymentData cardPaymentData) {
                submit(cardPaymentData);
            }

            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onCardTypeChanged(CardType cardType) {
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void submit(final CardPaymentData card) {
        // The dialog is kept in a field so that both callbacks can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "");
        DataManager.getInstance().tokenizeCard(card, new DataManager.Callback<TopUpCatalog.Card>() {
            @Override
            public void onSuccess(TopUpCatalog.Card result) {
                progressDialog.dismiss();
                // Only the token returned by the service is kept, as the pending token.
                PaymentTokens.setPendingToken(result.getToken());
                // Storing the email makes it the prefill for the next time the form opens.
                PhoneDefaults.setDefaultEmail(card.getEmail());
                // The result carries the card number as typed, and the token is not in it.
                setResult(RESULT_OK, new Intent().putExtra("save_card_param_key", card.getCardNumber()));
                finish();
            }

            @Override
            public void onError(String message, boolean networkError) {
                progressDialog.dismiss();
                // A network error shows the generic network message; any other failure shows the
                // service's message. The activity stays open so the user can submit again.
                Dialogs.showErrorDialog(AddCardActivity.this, networkError ? getString(R.string.network_error) : message,
                        getString(R.string.ok), null, true);
            }
        });
    }
}
