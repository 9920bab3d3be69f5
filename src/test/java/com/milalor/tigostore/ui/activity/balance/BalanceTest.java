/*
 * Tests the balance tab of SalesActivity against the backend's data. Each test opens the home
 * through createBalanceIntent, finds the ListView of its BalanceFragment, and counts or taps rows
 * by their ListItem class. The tests cover which sections appear, cancelling a subscription from
 * the list, deactivating one from its detail screen, and the price text shown when a country
 * property is set.
 */
package com.milalor.tigostore.ui.activity.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.ui.activity.SubscriptionActivity;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;
import com.milalor.tigostore.ui.items.BalanceWalletRow;
import com.milalor.tigostore.ui.items.FavoritePlanItem;
import com.milalor.tigostore.ui.items.SectionHeaderItem;
import com.milalor.tigostore.ui.items.SubscriberScoreItem;
import com.milalor.tigostore.ui.items.SubscriptionRow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class BalanceTest extends StoreTestCase {

    /**
     * The feature flag is static and the country is a system property, so both would outlive the
     * test; they are set back after each test.
     */
    @After
    public void restoreFlag() {
        FeatureFlags.subscriptionActivityEnabled = true;
        System.clearProperty("juvo.country");
    }

    @Test
    public void theTabShowsEachSectionFromTheBackend() {
        useBackendFlags();
        SalesActivity home = open(SalesActivity.class, SalesActivity.createBalanceIntent(application()));
        ListView list = balanceList(home);
        // Sections load from separate replies, so the test waits for all three counts: 2
        // subscriptions, 1 favourite plan and 4 wallet rows.
        await(() -> rowsOf(list, SubscriptionRow.class) == 2 && rowsOf(list, FavoritePlanItem.class) == 1
                && rowsOf(list, BalanceWalletRow.class) == 4);

        assertEquals(6, rowsOf(list, SectionHeaderItem.class));
        assertEquals(1, rowsOf(list, SubscriberScoreItem.class));
        // The core balance field sits outside the list, so it is found from the root view; 25.00
        // is shown with a "Q " prefix.
        assertEquals("Q 25.00", ((TextView) list.getRootView().findViewById(R.id.core_balance_field)).getText().toString());
    }

    @Test
    public void cancellingASubscriptionRemovesItOnTheBackendAndFromTheList() {
        // With the flag off, tapping a subscription shows a confirmation dialog in place, where
        // with the flag on it starts SubscriptionActivity.
        FeatureFlags.subscriptionActivityEnabled = false;
        SalesActivity home = open(SalesActivity.class, SalesActivity.createBalanceIntent(application()));
        ListView list = balanceList(home);
        await(() -> rowsOf(list, SubscriptionRow.class) == 2);
        tap(list, firstRow(list, SubscriptionRow.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_purchase_Button).performClick();

        // Waits until the backend no longer lists FAV-1, a dialog is showing, and its message
        // opens with "Cancelaste". Dismissing it makes the list drop to 1 subscription row.
        await(() -> !backend.subscriber(MSISDN).getAsJsonArray("subscriptions").toString().contains("FAV-1")
                && ShadowDialog.getLatestDialog().isShowing() && dialogMessage().startsWith("Cancelaste"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rowsOf(list, SubscriptionRow.class) == 1);
    }

    @Test
    public void theSubscriptionDetailDeactivatesItAndReturnsToTheBalance() {
        SalesActivity home = open(SalesActivity.class, SalesActivity.createBalanceIntent(application()));
        ListView list = balanceList(home);
        await(() -> rowsOf(list, SubscriptionRow.class) == 2);
        // Taps the row after the first subscription, which counts on the two subscription rows
        // being next to each other.
        tap(list, firstRow(list, SubscriptionRow.class) + 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        SubscriptionActivity screen = open(SubscriptionActivity.class, detail);
        assertEquals("Internet diario", ((TextView) screen.findViewById(R.id.subscription_name)).getText().toString());

        screen.findViewById(R.id.subscription_deactivate_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> dialogMessage().startsWith("Cancelaste"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the detail screen starts something, which only happens after the second
        // dialog is confirmed.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertFalse(backend.subscriber(MSISDN).getAsJsonArray("subscriptions").toString().contains("DATA-SUB-1"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), back.getComponent().getClassName());
        // The page extra defaults to 0 if it is missing, so only an explicit 1 passes.
        assertEquals(1, back.getIntExtra("extra_sales_page", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void elsewhereTheDetailChargesTheProductsRecurringPricePerDay() {
        // The country property changes how the detail screen writes the price; the @After method
        // clears it.
        System.setProperty("juvo.country", "PARAGUAY");
        // Removing the subscription's own price leaves the detail screen to show the product's
        // recurring price.
        backend.subscriber(MSISDN).getAsJsonArray("subscriptions").get(1).getAsJsonObject().remove("price");
        SalesActivity home = open(SalesActivity.class, SalesActivity.createBalanceIntent(application()));
        ListView list = balanceList(home);
        await(() -> rowsOf(list, SubscriptionRow.class) == 2);
        tap(list, firstRow(list, SubscriptionRow.class) + 1);
        SubscriptionActivity screen = open(SubscriptionActivity.class, shadowOf(home).getNextStartedActivity());

        assertEquals("Gs. 2.00 por activación,\nGs. 2.00 por día",
                ((TextView) screen.findViewById(R.id.subscription_price_text)).getText().toString());
    }

    /**
     * Throws AssertionError when no BalanceFragment is attached to the home.
     */
    private static ListView balanceList(SalesActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BalanceFragment) {
                return (ListView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("No balance tab");
    }

    /**
     * A snapshot of the adapter's items at the moment of the call; each must be a ListItem.
     */
    private static List<ListItem> rows(ListView list) {
        List<ListItem> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((ListItem) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * isInstance also counts subclasses of the given type.
     */
    private static int rowsOf(ListView list, Class<?> type) {
        int count = 0;
        for (ListItem row : rows(list)) {
            count += type.isInstance(row) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns -1 when no row is of the type.
     */
    private static int firstRow(ListView list, Class<?> type) {
        List<ListItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (type.isInstance(rows.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(ListView list, int position) {
        // Passes no view and uses the position as the id, so the list's listener gets both as
        // position.
        list.performItemClick(null, position, position);
    }

    private static Context application() {
        return RuntimeEnvironment.getApplication();
    }
}
