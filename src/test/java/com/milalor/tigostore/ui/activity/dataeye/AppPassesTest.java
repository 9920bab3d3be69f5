/*
 * Robolectric tests of the app-pass screens: the offers list order, buying a bundle of two apps,
 * the purchase-limit and unpaid-operator refusals, and the SDK's revoked broadcast. Each test
 * opens real activities through the inherited open helper. It then waits on the shared
 * DataEyeService singleton or on the fake backend's request log. startService has to run before a
 * test reads the service's purchases. balanceList and passRows find the balance tab's list and
 * count its pass rows, so a purchase can be checked from confirmation to balance.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.brirevio.dataeyesdk.OperatorBilling;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.service.DataEyeService;
import com.milalor.tigostore.ui.activity.balance.BalanceFragment;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.ui.items.DataEyePurchaseItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AppPassesTest extends StoreTestCase {

    @Before
    public void appPassesOn() {
        useBackendFlags();
    }

    @Test
    public void theOffersAreListedByPriority() {
        DataEyeOffersActivity screen = open(DataEyeOffersActivity.class, new Intent());
        RecyclerView offers = (RecyclerView) screen.findViewById(R.id.offers_recyclerView);
        // The adapter is set and filled after the screen opens, so the test waits for at least one
        // row before it counts or lays out anything.
        await(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() > 0);

        List<DataEyeAPI.OfferInfo> shown = DataEyeService.getInstance().getOffers();
        // The list must show one row per offer the service holds, with nothing filtered out.
        assertEquals(shown.size(), offers.getAdapter().getItemCount());
        // Under Robolectric a RecyclerView creates no view holders until it is measured and laid
        // out, so without these two calls findViewHolderForAdapterPosition returns null; the 480
        // by 2000 box leaves room for the rows looked up.
        offers.measure(0, 0);
        offers.layout(0, 0, 480, 2000);
        String first = ((TextView) offers.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.product_name)).getText().toString();
        // Finds the offer with the smallest priority number, and the strict comparison keeps the
        // first of any tie: priorities 3, 1, 1 pick the first 1. The first row must show that
        // name, so a lower number sorts higher.
        int lowest = Integer.MAX_VALUE;
        String lowestName = null;
        for (DataEyeAPI.OfferInfo offer : shown) {
            if (offer.priority < lowest) {
                lowest = offer.priority;
                lowestName = offer.name;
            }
        }
        assertEquals(lowestName, first);
    }

    @Test
    public void aBundleBoughtWithTwoAppsShowsInTheBalanceTab() {
        startService();
        // The pass count is taken before buying so the end can require exactly one more row.
        int passes = DataEyeService.getInstance().getPurchases().size();
        DataEyeBundleOfferActivity bundle = open(DataEyeBundleOfferActivity.class,
                DataEyeBundleOfferActivity.createIntent(RuntimeEnvironment.getApplication(), "BUNDLE-SOCIAL"));
        RecyclerView apps = (RecyclerView) bundle.findViewById(R.id.bundle_offer_apps_recyclerView);
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 2000);
        ((CheckBox) apps.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        ((CheckBox) apps.findViewHolderForAdapterPosition(2).itemView).setChecked(true);
        // buyOffer is called directly with a null view, and the confirmation activity it starts is
        // read from the shadow rather than launched.
        bundle.buyOffer(null);
        Intent confirm = shadowOf(bundle).getNextStartedActivity();
        // With positions 0 and 2 checked, the app names are joined with ", " in list order, giving
        // "Chat, Fotos"; the unchecked app at position 1 is left out.
        assertEquals("Chat, Fotos", confirm.getStringExtra("app_names"));

        // Without this call a priced pass is refused, as
        // aPricedPassIsRefusedWhileTheOperatorAnswersUnpaid shows for this same bundle.
        OperatorBilling.allowPaidPurchases();
        DataEyePurchaseDialogActivity dialog = open(DataEyePurchaseDialogActivity.class, confirm);
        dialog.findViewById(R.id.purchase_confirm_button).performClick();
        assertEquals("Tu Pase Redes está activo.", dialogMessage());
        // Waiting for the /dataeye/purchases request keeps the balance screen from opening before
        // the backend has recorded the purchase.
        await(() -> backend.requests().stream().anyMatch(r -> r.startsWith("/dataeye/purchases?")));

        SalesActivity home = open(SalesActivity.class, SalesActivity.createBalanceIntent(RuntimeEnvironment.getApplication()));
        ListView list = balanceList(home);
        // The bundle must add a single pass row, not one per chosen app.
        await(() -> passRows(list) == passes + 1);
    }

    @Test
    public void aPurchasePastTheOffersLimitShowsWhy() {
        startService();
        String message = "";
        // Buys the same pass up to three times and stops as soon as a refusal appears. If three
        // purchases all succeed, message keeps the last success text and the assertion fails.
        for (int i = 0; i < 3 && !message.startsWith("Ya compraste"); i++) {
            DataEyePurchaseDialogActivity dialog = open(DataEyePurchaseDialogActivity.class,
                    DataEyePurchaseDialogActivity.createIntent(RuntimeEnvironment.getApplication(), "APP-CHAT", "chat", "Chat"));
            dialog.findViewById(R.id.purchase_confirm_button).performClick();
            message = dialogMessage();
        }
        assertEquals("Ya compraste este pase el máximo de veces.", message);
    }

    @Test
    public void aPricedPassIsRefusedWhileTheOperatorAnswersUnpaid() {
        startService();
        int passes = DataEyeService.getInstance().getPurchases().size();
        DataEyePurchaseDialogActivity dialog = open(DataEyePurchaseDialogActivity.class,
                DataEyePurchaseDialogActivity.createIntent(RuntimeEnvironment.getApplication(), "BUNDLE-SOCIAL", "chat", "Chat"));
        dialog.findViewById(R.id.purchase_confirm_button).performClick();

        assertEquals("No tienes saldo suficiente para este pase.", dialogMessage());
        // A refused purchase must leave the service's purchase count unchanged.
        assertEquals(passes, DataEyeService.getInstance().getPurchases().size());
    }

    @Test
    public void theSdksRevokedBroadcastReopensTheOffers() {
        // setPackage limits the broadcast to the app's own receivers. Idling the main looper runs
        // the receiver before the started activity is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brirevio.dataeyesdk.action.SERVICE_REVOKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DataEyeOffersActivity.class.getName(), reopened.getComponent().getClassName());
        // The activity is started from the application context rather than from an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void startService() {
        DataEyeService.getInstance().start();
        // Waits until isInitialized reports true, so callers don't read the purchase list earlier.
        await(() -> DataEyeService.getInstance().isInitialized());
    }

    private static ListView balanceList(SalesActivity home) {
        // Throws an AssertionError when no BalanceFragment is attached, so the test fails with
        // that reason rather than a NullPointerException.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BalanceFragment) {
                return (ListView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("No balance tab");
    }

    private static int passRows(ListView list) {
        int count = 0;
        // Only DataEyePurchaseItem rows count: items [other, pass, pass] give 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            count += list.getAdapter().getItem(i) instanceof DataEyePurchaseItem ? 1 : 0;
        }
        return count;
    }
}
