/*
 * Runs a card top-up from a PaymentModel received in the launching Intent and shows its result.
 * pay decides the path: a saved card goes straight to charge, while a new card is first tokenized
 * by the data manager and the returned card is then charged. Both outcomes end in showResult,
 * which stores the view model that the details view and the screenshot reuse. The card field, set
 * in charge, supplies the masked number, the name and the token for saving the card.
 */
package com.milalor.tigoshop.ui.payment.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigo.payment.ui.addCard.CardDetailsEditView;
import com.milalor.tigo.payment.ui.orederResult.OrderDetailsLayout;
import com.milalor.tigo.payment.ui.orederResult.OrderResultLayout;
import com.milalor.tigo.payment.ui.orederResult.model.OrderResultViewModel;
import com.milalor.tigo.payment.util.CardMasker;
import com.milalor.tigoshop.data.source.DataManager;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.data.source.model.TopUpReceipt;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.payment.model.CardDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentModel;
import com.milalor.tigoshop.util.PaymentTokens;
import com.milalor.tigoshop.util.PhoneNumbers;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pays the top-up of a payment model through the payment service: a new card is first handed to
 * the vault, then its token (or the saved card's) is charged. The result follows, and for a new
 * card the order details on request.
 */
public class OrderPaymentActivity extends BaseActivity implements OrderResultLayout.OrderResultListener, OrderDetailsLayout.OrderDetailsListener {
    private static final String PAYMENT_MODEL_KEY = "payment_model";

    private PaymentModel paymentModel;
    private OrderResultLayout resultLayout;
    private OrderDetailsLayout detailsLayout;
    private View progress;
    /**
     * The last result shown, set by showResult; onMoreDetailsClicked and onScreenshotClicked read
     * it, so they rely on a result having been shown.
     */
    private OrderResultViewModel result;
    /**
     * The card being charged, set at the start of charge. It stays null while a new card is still
     * being tokenized or when tokenizing failed, and then order falls back to the typed card
     * details.
     */
    private TopUpCatalog.Card card;

    public static Intent newIntent(Context context, PaymentModel paymentModel) {
        return new Intent(context, OrderPaymentActivity.class).putExtra(PAYMENT_MODEL_KEY, paymentModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_payment_activity);
        paymentModel = getIntent().getParcelableExtra(PAYMENT_MODEL_KEY);
        resultLayout = findViewById(R.id.order_result_layout);
        detailsLayout = findViewById(R.id.order_details_layout);
        progress = findViewById(R.id.order_payment_progress);
        // Starts the payment at once; the progress view stays up until a callback reaches
        // showResult.
        pay();
    }

    private void pay() {
        // Showing progress and hiding the result also resets the screen for onRetryClicked, which
        // calls pay again.
        progress.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        // A saved card already has a token, so tokenizing is skipped and the selected saved card
        // is charged directly.
        if (paymentModel.getCardSource() == PaymentModel.CardSource.EXISTING_CARD) {
            charge(paymentModel.getSavedCards().getSelected());
            return;
        }
        final CardDetails details = paymentModel.getCardDetails();
        // Adapts the stored CardDetails to the values interface that tokenizeCard takes; each
        // getter reads the final details captured above.
        DataManager.getInstance().tokenizeCard(new CardDetailsEditView.CardDetailsValues() {
            public String getName() {
                return details.getName();
            }

            public String getCardNumber() {
                return details.getNumber();
            }

            public int getExpirationMonth() {
                return details.getExpiryMonth();
            }

            public int getExpirationYear() {
                return details.getExpiryYear();
            }

            public String getCvv() {
                return details.getCvv();
            }

            public String getEmail() {
                return details.getEmail();
            }
        }, new DataManager.Callback<TopUpCatalog.Card>() {
            @Override
            public void onSuccess(TopUpCatalog.Card newCard) {
                // The card returned here carries the token that charge sends.
                charge(newCard);
            }

            @Override
            public void onError(String message, boolean networkError) {
                // Tokenizing failed, so card stays null and the result uses the typed card's
                // number and name.
                showResult(failed(message, networkError));
            }
        });
    }

    private void charge(final TopUpCatalog.Card paidCard) {
        // Stored before the request so that order can build the masked number and name from the
        // paid card, and onAddCardClicked can read its token.
        card = paidCard;
        final PaymentDetails details = paymentModel.getPaymentDetails();
        // Charges the card's token against the account number, not the typed phone, for the chosen
        // amount.
        DataManager.getInstance().charge(paidCard.getToken(), details.getAccountNumber(), details.getAmount(),
                new DataManager.Callback<TopUpReceipt>() {
                    @Override
                    public void onSuccess(TopUpReceipt receipt) {
                        // Success passes the success text with a null message, then adds the
                        // receipt's payment date, ids and authorization code to the builder that
                        // order started.
                        showResult(order().setResult(0, getString(R.string.order_result_success), null)
                                .setReceipt(receipt.getPaymentDate(), receipt.getTransactionId(), receipt.getOrderId(),
                                        receipt.getProcessorTransactionId(), receipt.getAuthorizationCode())
                                .build());
                    }

                    @Override
                    public void onError(String message, boolean networkError) {
                        showResult(failed(message, networkError));
                    }
                });
    }

    private OrderResultViewModel failed(String message, boolean networkError) {
        // A network failure replaces the server's message with the generic network error text; any
        // other failure shows the message as given.
        return order().setResult(1, getString(R.string.order_result_declined), networkError ? getString(R.string.network_error) : message).build();
    }

    /**
     * Builds the part shared by every result: the account number in local form, the amount's
     * label, whether a saved card paid, the masked card number and the cardholder name.
     */
    private OrderResultViewModel.Builder order() {
        PaymentDetails details = paymentModel.getPaymentDetails();
        boolean savedCard = paymentModel.getCardSource() == PaymentModel.CardSource.EXISTING_CARD;
        // Prefers the charged card; before any card is charged, as when tokenizing fails, it reads
        // the typed new-card details instead.
        String number = card != null ? card.getNumber() : paymentModel.getCardDetails().getNumber();
        String name = card != null ? card.getName() : paymentModel.getCardDetails().getName();
        return new OrderResultViewModel.Builder().setOrder(PhoneNumbers.toLocalNumber(details.getAccountNumber()),
                details.getAmount().getLabel(), savedCard, CardMasker.mask(number), name, getString(R.string.payment_method_card));
    }

    private void showResult(OrderResultViewModel viewModel) {
        // Kept so the details view and the screenshot file name can use it later.
        result = viewModel;
        progress.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultLayout.showResult(viewModel, this);
        resultLayout.startAnimation();
    }

    @Override
    public void onNextClicked() {
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing SalesActivity in the task by closing the
        // activities above it instead of stacking a new one; finish then closes this screen.
        startActivity(new Intent(this, SalesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onMoreDetailsClicked() {
        resultLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        // Shows the same result object that showResult stored, so the details match the result
        // screen.
        detailsLayout.showDetails(result, this);
    }

    /**
     * The new card is saved to the subscriber's cards the next time the profile starts.
     */
    @Override
    public void onAddCardClicked() {
        // Only stores the token through PaymentTokens and tells the user that the save is pending;
        // no request is made here.
        PaymentTokens.setPendingToken(card.getToken());
        Dialogs.showMessage(this, R.string.save_card_pending);
    }

    @Override
    public void onRetryClicked() {
        pay();
    }

    /**
     * Saves what is showing, the result or the details, as a PNG named after the order in the
     * app's own pictures folder.
     */
    @Override
    public void onScreenshotClicked() {
        View shown = detailsLayout.getVisibility() == View.VISIBLE ? detailsLayout : resultLayout;
        // Draws the view at its current laid-out width and height, so the view must already have
        // been measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The app-specific external pictures folder needs no storage permission, and a second save
        // for the same order overwrites the earlier file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "receipt-" + result.getOrderId() + ".png");
        // try-with-resources closes the stream whether compress finishes or an IOException is
        // thrown; the quality of 100 has no effect on a lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Dialogs.showMessage(this, R.string.order_screenshot_saved);
        } catch (IOException e) {
            Dialogs.showMessage(this, R.string.error_please_try_again);
        }
    }
}
