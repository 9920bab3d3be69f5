package com.milalor.tigostore.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.ui.activity.account.SignInOrUpPhoneNumberActivity;
import com.milalor.juvomobilecore.ui.activity.maintenance.SystemMaintenanceActivity;
import com.milalor.juvomobilecore.ui.activity.maintenance.UpdateAppActivity;
import com.milalor.tigostore.StoreTestCase;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends StoreTestCase {

    @Test
    public void withoutASessionTheStartAsksForANumberAndRefusesAnInvalidOne() {
        AppSession.getInstance().clear();
        Intent next = start();
        assertEquals(SignInOrUpPhoneNumberActivity.class.getName(), next.getComponent().getClassName());

        SignInOrUpPhoneNumberActivity signIn = open(SignInOrUpPhoneNumberActivity.class, next);
        ((EditText) signIn.findViewById(R.id.phone_number_field)).setText("123");
        signIn.findViewById(R.id.submit_button).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(signIn.getString(R.string.invalid_phone_number_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signingInWithANumberTheBackendKnowsOpensTheHome() {
        AppSession.getInstance().clear();
        SignInOrUpPhoneNumberActivity signIn = open(SignInOrUpPhoneNumberActivity.class, start());
        EditText field = (EditText) signIn.findViewById(R.id.phone_number_field);
        for (char digit : "55551".toCharArray()) {
            field.getText().append(digit);
        }
        assertEquals("5555 1", field.getText().toString());
        field.setText("5555 1234");
        signIn.findViewById(R.id.submit_button).performClick();

        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(SalesActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("50255551234", AppSession.getInstance().getMsisdn());
        assertEquals(ACCESS_TOKEN, AppSession.getInstance().getAccessToken());
        assertTrue(AppSession.getInstance().isSessionActive());
    }

    @Test
    public void aMinimumVersionAboveThisOneOpensTheForcedUpdate() {
        backend.data().getAsJsonObject("systemParameters").getAsJsonObject("systemFlags")
                .addProperty("minimumVersion", 99999999);
        assertEquals(UpdateAppActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void offlineTheStartOpensTheNoInternetMaintenanceScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent next = start();
        assertEquals(SystemMaintenanceActivity.class.getName(), next.getComponent().getClassName());

        Activity maintenance = open(SystemMaintenanceActivity.class, next);
        assertEquals(maintenance.getString(R.string.please_check_network),
                ((TextView) maintenance.findViewById(R.id.sign_in_intro_text1)).getText().toString());
    }

    @Test
    public void withoutASimTheStartOpensTheNoCellServiceScreenWhoseRestartGoesOnToSignIn() {
        AppSession.getInstance().clear();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Activity maintenance = open(SystemMaintenanceActivity.class, start());
        assertEquals("No tienes servicio celular.",
                ((TextView) maintenance.findViewById(R.id.sign_in_intro_text1)).getText().toString());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        AppSession.getInstance().setStartupState(String.valueOf(0));
        maintenance.findViewById(R.id.restart_Button).performClick();
        Intent restart = shadowOf(maintenance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = open(SplashActivity.class, restart);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(SignInOrUpPhoneNumberActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServiceFlagOffOpensTheMaintenanceScreen() {
        backend.data().getAsJsonObject("systemParameters").getAsJsonObject("systemFlags")
                .addProperty("serviceOnFlag", "N");
        Intent next = start();
        assertEquals(SystemMaintenanceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!next.hasExtra("network_failure"));
    }

    private Intent start() {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
