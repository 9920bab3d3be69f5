package com.milalor.tigostore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevio.dataeyesdk.OperatorBilling;
import com.milalor.juvomobilecore.model.SystemFlags;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.GsonProvider;
import com.milalor.tigostore.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StoreBackend;

/**
 * Runs a test against the backend stand-in, fresh from its data file, with a subscriber it knows
 * signed in and the operator refusing priced app passes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestCase {
    protected static final String MSISDN = "50255551234";
    protected static final String ACCESS_TOKEN = "tk-5551234";
    protected StoreBackend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = StoreBackend.shared();
        backend.reset();
        OperatorBilling.reset();
        CacheManager.clear();
        AppSession.getInstance().setPhoneNumber(MSISDN);
        AppSession.getInstance().setAccessToken(ACCESS_TOKEN);
        AppSession.getInstance().setSessionActive(true);
        AppSession.getInstance().setStartupState("0");
    }

    /**
     * Takes the system flags the backend sends, as the start does.
     */
    protected void useBackendFlags() {
        AppSession.getInstance().setUserConfig(GsonProvider.getGson().fromJson(
                backend.data().getAsJsonObject("systemParameters").get("systemFlags"), SystemFlags.class));
    }

    /**
     * Opens a screen as the app would; it is closed after the test.
     */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Builds an opened screen anew from its saved state, as a rotation does.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("Not opened: " + screen);
    }

    @After
    public void closeScreens() {
        // Runs what the test left posted, such as the re-enabling of ButterKnife's debounced clicks.
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.getInstance().setUserConfig(SystemFlags.getDefaultSystemFlags());
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        settle();
    }

    /**
     * Runs the replies still on their way until the app has sent nothing and the main looper has
     * had nothing to run for a while, so that none lands in the next test.
     */
    private void settle() {
        int served = -1;
        long quietSince = 0;
        while (System.currentTimeMillis() - quietSince < 200) {
            if (served != backend.requests().size() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                served = backend.requests().size();
                quietSince = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idle();
            }
            sleep();
        }
    }

    /**
     * The message of the dialog shown last.
     */
    protected static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Taps a row of a list once it is drawn.
     */
    protected static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * A row of a list, once the list is drawn.
     */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * All the text a row of a list shows, a line for each text view.
     */
    protected static String text(RecyclerView list, int position) {
        StringBuilder text = new StringBuilder();
        collect(row(list, position), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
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
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
