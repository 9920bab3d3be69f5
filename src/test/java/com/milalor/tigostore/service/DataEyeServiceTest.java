/*
 * Checks that the service's start signs its SDK in and loads offers, and that buying a pass
 * records it both locally and with the backend. Outcomes are observed through a Screen registered
 * on the bus: it sees an offers refresh after start and a record-purchase response after the buy.
 */
package com.milalor.tigostore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.brirevio.dataeyesdk.OperatorBilling;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.dao.events.dataeye.DataEyeOffersListRefresh;
import com.milalor.tigostore.dao.events.dataeye.DataEyeRecordPurchaseResponse;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;

public class DataEyeServiceTest extends StoreTestCase {
    private final Screen screen = new Screen();

    @After
    public void leave() {
        EventBus.getInstance().unregister(screen);
    }

    @Test
    public void startingSignsTheSdkInAndABoughtPassIsRecordedWithTheBackend() throws Exception {
        // Clears the static singleton through reflection, so getInstance builds a new service
        // instead of reusing one from an earlier test.
        java.lang.reflect.Field instance = DataEyeService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getInstance().register(screen);

        DataEyeService.getInstance().start();
        await(() -> screen.offersRefreshed);
        assertTrue(DataEyeService.getInstance().isConnected());
        assertTrue(DataEyeService.getInstance().hasPasses());

        DataEyeAPI.OfferInfo bundle = DataEyeService.getInstance().getOffer("BUNDLE-SOCIAL");
        // Count before the purchase; it must grow by exactly one.
        int passes = DataEyeService.getInstance().getPurchases().size();
        // The base setup resets billing to refuse priced passes; this test allows them so the
        // purchase goes through.
        OperatorBilling.allowPaidPurchases();
        // The callback is left empty; the result is read from the bus instead.
        DataEyeService.getInstance().purchase(bundle, (status, extra) -> { });
        await(() -> screen.recorded != null);

        assertTrue(screen.recorded.success());
        assertEquals(passes + 1, DataEyeService.getInstance().getPurchases().size());
        // The record must reach the backend as a request under this path, carrying the bundle's
        // product id.
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("/dataeye/purchases?")
                && r.contains("productId=BUNDLE-SOCIAL")));
    }

    public static class Screen {
        boolean offersRefreshed;
        DataEyeRecordPurchaseResponse recorded;

        @Subscribe
        public void onOffers(DataEyeOffersListRefresh refresh) {
            offersRefreshed = true;
        }

        @Subscribe
        public void onRecorded(DataEyeRecordPurchaseResponse response) {
            recorded = response;
        }
    }
}
