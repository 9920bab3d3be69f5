package com.milalor.tigostore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigostore.util.CacheManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.StoreBackend;

/**
 * Runs a test against the backend stand-in, fresh from its data file, with a subscriber it knows
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestCase {
    protected static final String MSISDN = "50255551234";
    protected static final String ACCESS_TOKEN = "tk-5551234";
    protected StoreBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StoreBackend.shared();
        backend.reset();
        CacheManager.clear();
        AppSession.getInstance().setPhoneNumber(MSISDN);
        AppSession.getInstance().setAccessToken(ACCESS_TOKEN);
    }

    /**
     * Runs the main looper, where the REST callbacks arrive, until the condition holds.
     */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for the backend");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
