/*
 * Checks the balance fetch through the app's Otto bus. A Screen object registered on the bus
 * collects the responses. Posting one BalancesFetch produces both a BalancesResponse and a
 * DataBalancesResponse. A second fetch is answered without a new backend request, and a token the
 * backend refuses comes back as a failed response.
 */
package com.milalor.tigostore.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesFetch;
import com.milalor.juvomobilecore.dao.events.BalancesResponse;
import com.milalor.juvomobilecore.dao.events.DataBalancesResponse;
import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigostore.StoreTestCase;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;

import java.math.BigDecimal;

public class JuvoDaoTest extends StoreTestCase {
    /**
     * A new instance is made for each test, and it is unregistered after each test so no test
     * leaves it on the shared bus.
     */
    private final Screen screen = new Screen();

    @After
    public void leave() {
        EventBus.getInstance().unregister(screen);
    }

    @Test
    public void aFetchIsAnsweredFromTheBackendThenFromTheCache() {
        EventBus.getInstance().register(screen);
        BalancesFetch fetch = new BalancesFetch();
        EventBus.getInstance().post(fetch);
        // A single fetch produces two separate events; the test waits for both.
        await(() -> screen.balances != null && screen.dataBalances != null);

        assertTrue(screen.balances.success());
        // The response carries back the very fetch object that was posted.
        assertEquals(fetch, screen.balances.request());
        // compareTo ignores scale, so 25 and 25.00 compare equal here, which equals would not do.
        assertEquals(0, new BigDecimal("25.00").compareTo(
                screen.balances.payload().getCoreBalanceArray().get(0).getBalanceAmount()));
        assertEquals(1, screen.dataBalances.payload().getDataBalanceArray().size());

        // No await follows the second post, so its answer arrives during post itself, and the
        // unchanged request count shows it came from the cache.
        int served = backend.requests().size();
        screen.balances = null;
        EventBus.getInstance().post(new BalancesFetch());
        assertTrue(screen.balances.success());
        assertEquals(served, backend.requests().size());
    }

    @Test
    public void aRefusedTokenReachesTheScreenAsAFailure() {
        // A token the backend does not know, which it answers with INVALID_ACCESS_TOKEN.
        AppSession.getInstance().setAccessToken("stolen");
        EventBus.getInstance().register(screen);
        EventBus.getInstance().post(new BalancesFetch());
        await(() -> screen.balances != null);

        assertFalse(screen.balances.success());
        assertEquals(ResultCode.INVALID_ACCESS_TOKEN, screen.balances.resultCode());
    }

    /**
     * Each field stays null until its handler runs on the main looper, which is what the awaits
     * poll.
     */
    public static class Screen {
        BalancesResponse balances;
        DataBalancesResponse dataBalances;

        @Subscribe
        public void onBalances(BalancesResponse response) {
            balances = response;
        }

        @Subscribe
        public void onDataBalances(DataBalancesResponse response) {
            dataBalances = response;
        }
    }
}
