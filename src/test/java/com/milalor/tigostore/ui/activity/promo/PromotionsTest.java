/*
 * Robolectric tests of the promotions list: subscribed promotions are marked, impressions and taps
 * are tracked through the backend's request log, a pending promotion opens its purchase,
 * promotions fetched before the products are held when the country is Colombia, and a failed load
 * can be retried. Tests that need data in advance post a fetch on the shared EventBus and wait
 * until CacheManager holds its payload before opening PromoActivity. restoreCountry clears the
 * juvo.country property after every test, so the Colombia setting doesn't carry over.
 */
package com.milalor.tigostore.ui.activity.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.PromotionsListFetch;
import com.milalor.tigostore.ui.list.PromotionListItem;
import com.milalor.tigostore.util.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PromotionsTest extends StoreTestCase {

    @After
    public void restoreCountry() {
        System.clearProperty("juvo.country");
    }

    @Test
    public void thePromotionsAreListedWithTheSubscribedOnesMarked() {
        ListView list = promotions(open(PromoActivity.class, new Intent()));
        // Waits for the subscribed mark as well as the row count, so the checks below don't run
        // before the subscription state is applied.
        await(() -> list.getAdapter().getCount() == 2 && item(list, 1).isSubscribed());

        assertEquals("PROMO-1", item(list, 0).getPromotion().getId());
        assertFalse(item(list, 0).isSubscribed());
        // getView with a null convertView inflates a fresh row for position 1, whose value text
        // must read "Ya lo tienes" for the subscribed promotion.
        assertEquals("Ya lo tienes", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.row_value)).getText().toString());
        // Each listed promotion is reported with its id as eventAction and the label
        // PromoListItemImpression.
        await(() -> backend.requests().stream().anyMatch(r -> r.startsWith("/TrackEvent.php")
                && r.contains("eventAction=PROMO-1") && r.contains("eventLabel=PromoListItemImpression")));
    }

    @Test
    public void aPromotionSplitIntoProductsOpensOnePurchaseWhenPendingAndTracksItsTaps() {
        // Edits the backend data before the screen opens: the fourth promotion loses its products,
        // and PROMO-5 is added with two priced products. Together these give the four rows awaited
        // below.
        JsonArray promotions = backend.data().getAsJsonArray("promotions");
        promotions.get(3).getAsJsonObject().remove("products");
        promotions.add(new JsonParser().parse("{\"id\":\"PROMO-5\",\"campaignId\":\"CAMP-VOICE\",\"type\":\"FAMILY\","
                + "\"name\":\"Minutos\",\"weight\":5,\"products\":["
                + "{\"id\":\"PP-5\",\"productId\":\"VOICE-1\",\"displayName\":\"30 minutos\",\"price\":5.0},"
                + "{\"id\":\"PP-6\",\"productId\":\"VOICE-2\",\"displayName\":\"100 minutos\",\"price\":15.0}]}"));
        // With PROMO-5 pending, opening the screen must show exactly one purchase dialog. Dialogs
        // are counted by whether they contain the purchase title view.
        CacheManager.setPendingPromotionId("PROMO-5");
        ListView list = promotions(open(PromoActivity.class, new Intent()));
        await(() -> list.getAdapter().getCount() == 4);

        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.dialog_purchase_title) != null).count());

        // Clicking position 2 must be tracked for PROMO-5 with the label PromoListItemClick.
        list.performItemClick(null, 2, 2);
        await(() -> backend.requests().stream().anyMatch(r -> r.startsWith("/TrackEvent.php")
                && r.contains("eventAction=PROMO-5") && r.contains("eventLabel=PromoListItemClick")));
    }

    @Test
    public void inColombiaPromotionsHeldBeforeTheProductsAreListedOnceTheProductsArrive() {
        // The country is set before the promotions are fetched and cached. The list must still
        // show its two rows once the products arrive.
        System.setProperty("juvo.country", "COLOMBIA");
        EventBus.getInstance().post(new PromotionsListFetch());
        await(() -> CacheManager.getPayload(PromotionsListFetch.class) != null);
        ListView list = promotions(open(PromoActivity.class, new Intent()));
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void tappingAPromotionOpensThePurchaseOfItsProduct() {
        ListView list = promotions(open(PromoActivity.class, new Intent()));
        await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_purchase_title);
        assertEquals("1 GB de internet", ((TextView) dialog).getText().toString());
    }

    @Test
    public void aFailedLoadCanBeRetried() {
        // The products are cached with the valid token before it is replaced, so the load that
        // fails is the screen's own.
        EventBus.getInstance().post(new ProductsDataFetch());
        await(() -> CacheManager.getPayload(ProductsDataFetch.class) != null);
        AppSession.getInstance().setAccessToken("expired");
        PromoActivity screen = open(PromoActivity.class, new Intent());
        View failed = screen.findViewById(R.id.no_promotions_layout);
        // Waits for the failure layout to show and the progress bar to be gone together, so the
        // retry doesn't start while loading is still under way.
        await(() -> failed.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.loading_progressBar).getVisibility() == View.GONE);

        // With the valid token restored, the retry must fill the list and make the balances
        // visible.
        AppSession.getInstance().setAccessToken(ACCESS_TOKEN);
        screen.findViewById(R.id.try_again_button).performClick();
        ListView list = promotions(screen);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(screen.findViewById(R.id.balances_LinearLayout).getVisibility() == View.VISIBLE);
    }

    private static ListView promotions(PromoActivity screen) {
        return (ListView) screen.findViewById(android.R.id.list);
    }

    private static PromotionListItem item(ListView list, int position) {
        return (PromotionListItem) list.getAdapter().getItem(position);
    }
}
