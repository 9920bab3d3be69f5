/*
 * Robolectric tests of the DataEyeAPI instance for "tigo-gt", checking offer listing and the
 * purchase limit. The first test checks that a withdrawn offer is left out of the list while a
 * live one is listed with its type. The second buys an offer until it is refused, then checks the
 * callback answers, the per-app pass list and a pass's usage. Counts are taken before purchasing,
 * so the assertions hold whatever purchases the instance already has.
 */
package com.brirevio.dataeyesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataEyeAPITest {
    private final DataEyeAPI api = DataEyeAPI.getInstance(RuntimeEnvironment.getApplication(), "tigo-gt", "token");

    @Test
    public void withdrawnOffersAreNotOnSale() {
        List<String> ids = offerIds(api.getOfferList());
        assertTrue(ids.contains("BUNDLE-SOCIAL"));
        assertFalse(ids.contains("VIDEO-OLD"));
        assertEquals(1, api.getOffer("BUNDLE-SOCIAL").type);
    }

    @Test
    public void anOfferSellsUpToItsLimitAndItsPassesAreListedByApp() {
        int before = api.getPurchaseList("com.pass.chat").size();
        List<String> answers = new ArrayList<>();
        int maxPurchase = api.getOffer("APP-CHAT").maxPurchase;
        // Starts at the purchases already made and runs through maxPurchase inclusive, so exactly
        // one call goes past the limit; for example, with a limit of 3 and none made, four calls
        // run, three succeed and the fourth is refused.
        for (int i = purchasesOf("APP-CHAT"); i <= maxPurchase; i++) {
            api.purchaseOffer("APP-CHAT", "50255551234", (status, extra) -> answers.add(status + extra));
        }

        // Takes the last answer as the refusal, which leaves only the successful answers in the
        // list.
        String refused = answers.remove(answers.size() - 1);
        // Each answer is status followed by extra, so a refusal reads as COMPLETION_FAILED
        // followed by a JSON error code of 209.
        assertEquals(DataEyeAPI.COMPLETION_FAILED + "{\"er\":\"209\"}", refused);
        assertFalse(offerIds(api.getOfferList()).contains("APP-CHAT"));
        for (String bought : answers) {
            assertTrue(bought.startsWith(DataEyeAPI.COMPLETION_OK + "{\"id\":"));
        }
        // Each successful purchase adds one pass under com.pass.chat and none under
        // com.pass.video.
        assertEquals(before + answers.size(), api.getPurchaseList("com.pass.chat").size());
        assertEquals(0, api.getPurchaseList("com.pass.video").size());
        DataEyeAPI.PurchaseInfo pass = api.getPurchaseList("com.pass.chat").get(0);
        assertEquals("APP-CHAT", pass.offerId);
        DataEyeAPI.PurchaseUsageInfo usage = api.getPurchaseUsageInfo(pass.id);
        assertNotNull(usage);
        // 52428800 bytes is 50 × 1024 × 1024, and the expiry is the purchase time plus 60 minutes
        // in milliseconds.
        assertEquals(52428800L, usage.maxData);
        assertEquals(pass.purchaseTime + 60 * 60000L, usage.expiry);
    }

    private int purchasesOf(String offerId) {
        int count = 0;
        for (DataEyeAPI.PurchaseInfo purchase : api.getPurchaseList()) {
            if (purchase.offerId.equals(offerId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes any Iterable, so it works for whatever collection getOfferList returns.
     */
    private static List<String> offerIds(Iterable<DataEyeAPI.OfferInfo> offers) {
        List<String> ids = new ArrayList<>();
        for (DataEyeAPI.OfferInfo offer : offers) {
            ids.add(offer.id);
        }
        return ids;
    }
}
