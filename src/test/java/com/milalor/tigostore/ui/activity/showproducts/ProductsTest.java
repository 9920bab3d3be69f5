/*
 * Robolectric tests of buying products and loans, of voice loans that arrive before or after the
 * products, and of finishing a purchase from the mobile-money return link. Every purchase taps a
 * product row and then presses the confirm button of the latest dialog. The outcome is checked
 * through the dialog message and the fake backend's balance for the subscriber.
 * openVoiceProductsHolding caches one fetch before the screen opens, so that data is guaranteed to
 * arrive first. openProducts returns only once the list has more than one row.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.LoanProductsArrayFetch;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.util.CacheManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

public class ProductsTest extends StoreTestCase {

    @Test
    public void buyingAProductTakesItsPriceFromTheBalanceAndShowsTheNewBalance() {
        ShowProductsActivity screen = openProducts(HomeProductType.VOICE);
        tapRow((RecyclerView) screen.findViewById(R.id.sales_product_recyclerview), 0);
        confirmPurchase();

        await(() -> dialogMessage().startsWith("Compraste"));
        assertEquals("Compraste 30 minutos.", dialogMessage());
        // compareTo ignores scale, so "20.0" and "20.00" both pass where equals would not. The
        // 25.00 starting balance drops by the 5.00 price of "30 minutos".
        assertEquals(0, new BigDecimal("20.00").compareTo(backend.coreBalance(MSISDN)));
        TextView balance = (TextView) screen.findViewById(R.id.balance_amount);
        await(() -> balance.getText().toString().equals("Mi saldo: Q 20.00"));
    }

    @Test
    public void aPurchaseTheBalanceDoesNotCoverShowsTheServersMessage() {
        // This subscriber's balance of 1.50 is below the 5.00 price, so the server refuses the
        // purchase and the balance stays at 1.50.
        AppSession.getInstance().setPhoneNumber("50255559876");
        AppSession.getInstance().setAccessToken("tk-5559876");
        ShowProductsActivity screen = openProducts(HomeProductType.VOICE);
        tapRow((RecyclerView) screen.findViewById(R.id.sales_product_recyclerview), 0);
        confirmPurchase();

        await(() -> dialogMessage().startsWith("No tienes saldo"));
        assertEquals("No tienes saldo suficiente para comprar 30 minutos.", dialogMessage());
        assertEquals(0, new BigDecimal("1.50").compareTo(backend.coreBalance("50255559876")));
    }

    @Test
    public void requestingALoanCreditsTheBalance() {
        LoanProductsListActivity screen = open(LoanProductsListActivity.class,
                LoanProductsListActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.loan_products_recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        tapRow(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> dialogMessage().startsWith("Te prestamos"));
        // The loan raises the balance from 25.00 to 30.00.
        assertEquals(0, new BigDecimal("30.00").compareTo(backend.coreBalance(MSISDN)));
    }

    @Test
    public void aVoiceLoanArrivingAfterTheProductsIsListedFirst() {
        ShowProductsActivity screen = openVoiceProductsHolding(new ProductsDataFetch());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.sales_product_recyclerview);
        // The voice loan arrives after the cached products, yet it takes the first of the three
        // rows.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(text(list, 0).contains("Préstamo de Q5"));
    }

    @Test
    public void aVoiceLoanArrivingBeforeTheProductsShowsItsPriceInTheHeader() {
        ShowProductsActivity screen = openVoiceProductsHolding(new LoanProductsArrayFetch());
        TextView price = (TextView) screen.findViewById(R.id.last_price);
        // When the loan data is there before the products, its price shows in the header as "Q
        // 5.50".
        await(() -> price.getText().toString().equals("Q 5.50"));
        assertEquals(View.VISIBLE, price.getVisibility());
    }

    /**
     * Opens the voice products of a subscriber short of balance, with a voice loan on offer and
     * the data of the given fetch already held, so that it arrives first.
     */
    private ShowProductsActivity openVoiceProductsHolding(Object fetch) {
        AppSession.getInstance().setPhoneNumber("50255559876");
        AppSession.getInstance().setAccessToken("tk-5559876");
        // Gives the first loan product the category VOICE, so that it joins the voice products.
        backend.data().getAsJsonObject("loanProducts").getAsJsonArray("loanProductArray").get(0).getAsJsonObject()
                .addProperty("category", "VOICE");
        EventBus.getInstance().post(fetch);
        // Waiting for the payload guarantees that this data is cached before the screen opens.
        await(() -> CacheManager.getPayload(fetch.getClass()) != null);
        return open(ShowProductsActivity.class,
                ShowProductsActivity.createIntent(RuntimeEnvironment.getApplication(), HomeProductType.VOICE));
    }

    @Test
    public void theMobileMoneyReturnLinkCompletesThePurchase() {
        ShowProductsActivity screen = openProducts(HomeProductType.DATA);
        tapRow((RecyclerView) screen.findViewById(R.id.sales_product_recyclerview), 0);
        confirmPurchase();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the payment-method dialog picks the external payment. The app then starts an
        // activity whose data URI carries merchantTransactionId.
        shadowOf(methods).clickOnItem(1);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Uri wallet = shadowOf(screen).getNextStartedActivity().getData();
        String transactionId = wallet.getQueryParameter("merchantTransactionId");

        // The return link repeats that transaction id with status SUCCESS and is cached for home
        // to handle when it opens.
        CacheManager.setDeepLink("com.tigo.shop://tigomoney-purchase?transactionStatus=SUCCESS&merchantTransactionId="
                + transactionId);
        open(SalesActivity.class, new Intent());

        await(() -> dialogMessage().startsWith("Compraste"));
        // The balance stays at 25.00 because the payment is made outside the balance. The purchase
        // is still recorded and the link is cleared.
        assertEquals(0, new BigDecimal("25.00").compareTo(backend.coreBalance(MSISDN)));
        assertTrue(backend.subscriber(MSISDN).getAsJsonArray("purchases").toString().contains("DATA-1"));
        assertEquals("", CacheManager.getDeepLink());
    }

    private ShowProductsActivity openProducts(HomeProductType type) {
        ShowProductsActivity screen = open(ShowProductsActivity.class,
                ShowProductsActivity.createIntent(RuntimeEnvironment.getApplication(), type));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.sales_product_recyclerview);
        // Waits for more than one row, so that callers tap row 0 of a filled list.
        await(() -> list.getAdapter().getItemCount() > 1);
        return screen;
    }

    private static void confirmPurchase() {
        // Presses confirm on whichever dialog is latest, so it must be called right after a
        // product row opens its purchase dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_purchase_Button).performClick();
    }
}
