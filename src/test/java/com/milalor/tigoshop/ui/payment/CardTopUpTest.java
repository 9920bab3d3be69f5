/*
 * End-to-end Robolectric tests of the card top-up flow against the test case's backend fake and
 * its MSISDN. The first test checks the confirmation rows for card, top-up and invoice, and that
 * cancel goes home. The second edits the number in the editor and returns the result to the
 * confirmation. The third checks that a declined charge is paid on retry once the backend allows
 * charges, and that the receipt is then saved. Each test starts from confirmation(), a new-card
 * payment for a Q25 top-up to that number.
 */
package com.milalor.tigoshop.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milalor.tigo.payment.ui.form.model.AddressModel;
import com.milalor.tigo.payment.ui.form.model.CardDetailsModel;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.ui.payment.confirmation.CardPaymentConfirmationActivity;
import com.milalor.tigoshop.ui.payment.editor.PaymentEditorActivity;
import com.milalor.tigoshop.ui.payment.model.Address;
import com.milalor.tigoshop.ui.payment.model.CardDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentDetails;
import com.milalor.tigoshop.ui.payment.model.PaymentModel;
import com.milalor.tigoshop.ui.payment.order.OrderPaymentActivity;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.math.BigDecimal;

public class CardTopUpTest extends StoreTestCase {
    /**
     * Positions of the rows in the confirmation list; the tests rely on this order.
     */
    private static final int CARD = 0, TOP_UP = 1, INVOICE = 2, BUTTONS = 3;

    @Test
    public void theConfirmationShowsTheCardTheTopUpAndTheInvoiceAndCancelGoesHome() {
        CardPaymentConfirmationActivity confirmation = confirmation();
        RecyclerView list = (RecyclerView) confirmation.findViewById(R.id.list_view);

        // The card row masks the number down to its last four digits and shows the cardholder
        // name.
        assertTrue(text(list, CARD).contains("•••• 4242") && text(list, CARD).contains("Ana López"));
        assertTrue(text(list, TOP_UP).contains("50255551234") && text(list, TOP_UP).contains("Q25"));
        assertTrue(text(list, INVOICE).contains("ana@example.com") && text(list, INVOICE).contains("Zona 10"));

        // Cancel leaves the flow and starts SalesActivity.
        row(list, BUTTONS).findViewById(R.id.cancel).performClick();
        assertEquals(SalesActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberEditedInTheEditorComesBackToTheConfirmation() {
        CardPaymentConfirmationActivity confirmation = confirmation();
        RecyclerView list = (RecyclerView) confirmation.findViewById(R.id.list_view);
        // Edit starts the editor for a result; the intent is kept so the result can be delivered
        // back under the same request.
        row(list, TOP_UP).findViewById(R.id.detail_row_edit).performClick();
        Intent editorIntent = shadowOf(confirmation).getNextStartedActivityForResult().intent;

        // The editor is recreated before typing, so the form must survive recreation.
        PaymentEditorActivity editor = recreate(open(PaymentEditorActivity.class, editorIntent));
        RecyclerView form = (RecyclerView) editor.findViewById(R.id.list_view);
        ((EditText) row(form, 0).findViewById(R.id.top_up_phone_number_input)).setText("55559876");
        row(form, 0).findViewById(R.id.top_up_continue).performClick();
        // Waits until the editor finishes, by which point its result intent is set.
        await(editor::isFinishing);

        // Robolectric does not deliver results by itself; this hands the editor's result back, and
        // the row then shows the number with 502 added and the same amount.
        shadowOf(confirmation).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(text(list, TOP_UP).contains("50255559876") && text(list, TOP_UP).contains("Q25"));
    }

    @Test
    public void aDeclinedChargeOffersARetryThatPaysWhenLetThroughAndItsReceiptIsSaved() {
        CardPaymentConfirmationActivity confirmation = confirmation();
        RecyclerView list = (RecyclerView) confirmation.findViewById(R.id.list_view);
        // Confirm starts the payment screen as a plain activity, not for a result.
        row(list, BUTTONS).findViewById(R.id.confirm).performClick();
        Intent paymentIntent = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), paymentIntent.getComponent().getClassName());

        OrderPaymentActivity payment = open(OrderPaymentActivity.class, paymentIntent);
        TextView status = (TextView) payment.findViewById(R.id.order_result_layout).findViewById(R.id.order_result_status_text);
        // The fake declines charges at first, so the error shows and the balance stays exactly
        // 25.00.
        await(() -> payment.findViewById(R.id.order_result_layout).getVisibility() == View.VISIBLE);
        assertEquals("Tu banco rechazó el pago.", ((TextView) payment.findViewById(R.id.order_result_error_text1)).getText().toString());
        assertEquals(new BigDecimal("25.00"), backend.coreBalance(MSISDN));

        backend.allowCharges();
        payment.findViewById(R.id.order_result_error_retry_button).performClick();
        await(() -> ((TextView) payment.findViewById(R.id.order_result_status_text)).getText().toString().equals("¡Recarga exitosa!"));
        // After charges are allowed, the retry adds the 25 top-up, so 25 becomes 50; compareTo
        // ignores scale, so 50 and 50.00 both pass.
        assertEquals(0, new BigDecimal("50").compareTo(backend.coreBalance(MSISDN)));

        payment.findViewById(R.id.order_result_new_card_more_details).performClick();
        View details = payment.findViewById(R.id.order_details_layout);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(((TextView) details.findViewById(R.id.order_saved_card_transaction_id)).getText().toString().startsWith("TX-"));

        // Waits for a laid-out height, since the screenshot needs the details view to have a size.
        await(() -> details.getHeight() > 0);
        details.findViewById(R.id.order_details_take_screenshot).performClick();
        assertEquals("Guardamos tu comprobante en tus imágenes.", dialogMessage());
        // Exactly one non-empty PNG must land in the app's external pictures directory.
        File[] receipts = payment.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, receipts.length);
        assertTrue(receipts[0].getName().endsWith(".png") && receipts[0].length() > 0);
    }

    /**
     * Builds a new card with a cardholder, email and address, and a Q25 top-up where payer and
     * recipient are both MSISDN; these are the values the row checks look for.
     */
    private CardPaymentConfirmationActivity confirmation() {
        CardDetails card = new CardDetails();
        card.setFromModel(new CardDetailsModel.Builder().setName("Ana López").setNumber("4242424242424242")
                .setExpiryMonth(8).setExpiryYear(2029).setCvv("123").setEmail("ana@example.com").build());
        Address address = new Address();
        address.setFromModel(new AddressModel("Ana López", "CF", "Zona 10"));
        card.setAddress(address);
        PaymentDetails details = new PaymentDetails(MSISDN, MSISDN, new TopUpCatalog.TopUpAmount("TOPUP-25", "25", "Q25"));
        PaymentModel model = new PaymentModel(PaymentModel.CardSource.NEW_CARD, details, card, null);
        // newIntent needs a context, and a plain Activity set up by Robolectric provides one.
        return open(CardPaymentConfirmationActivity.class,
                CardPaymentConfirmationActivity.newIntent(Robolectric.setupActivity(Activity.class), model));
    }
}
