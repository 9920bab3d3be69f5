package com.milalor.tigostore.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.milalor.juvomobilecore.model.CheckOrAddUser;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SystemParameters;
import com.milalor.juvomobilecore.network.rest.CheckAccessTokenRequest;
import com.milalor.juvomobilecore.network.rest.RestResult;
import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.JuvoRestClient;
import com.milalor.juvomobilecore.ui.activity.account.SignInOrUpPhoneNumberActivity;
import com.milalor.juvomobilecore.ui.activity.maintenance.SystemMaintenanceActivity;
import com.milalor.juvomobilecore.ui.activity.maintenance.UpdateAppActivity;
import com.milalor.juvomobilecore.util.AppVersionUtils;
import com.milalor.juvomobilecore.util.NetworkUtils;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.util.CacheManager;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

/**
 * The launcher. It loads the system flags, then sends the user on: to the forced update when this
 * version is expired, to the maintenance screen when the service is off, the device has no ready
 * SIM or is offline, to the home when the stored number and access token still hold (by way of the
 * optional update when one is due), and to sign-in otherwise. Started with a logout reason, it
 * first signs out; started by a link, it keeps the link for the home.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String EXTRA_LOGOUT_REASON = "logout_reason";

    public enum LogoutReason {
        LOGOUT
    }

    public static Intent newIntent(Context context, LogoutReason reason) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_LOGOUT_REASON, reason);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A link that opened the app is kept for the home to handle.
        if (getIntent().getData() != null) {
            CacheManager.setDeepLink(getIntent().getData().toString());
        }
        if (getIntent().hasExtra(EXTRA_LOGOUT_REASON)) {
            AppSession.getInstance().clear();
            CacheManager.clear();
        }

        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            open(SystemMaintenanceActivity.createCellularFailureIntent(this));
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            AsyncTaskInstrumentation.execute(new StartTask());
        } else {
            open(SystemMaintenanceActivity.createNetworkFailureIntent(this, true));
        }
    }

    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Asks the backend, off the main thread, and answers with the screen to open.
     */
    private class StartTask extends AsyncTask<Void, Void, Intent> {

        @Override
        protected Intent doInBackground(Void... params) {
            Context context = SplashActivity.this;
            RestResult<Response<SystemParameters>> parameters = JuvoRestClient.getInstance().getSystemParameters();
            if (parameters.getResult() == null || !parameters.getResult().isSuccess()) {
                return SystemMaintenanceActivity.createNetworkFailureIntent(context, true);
            }
            AppSession session = AppSession.getInstance();
            session.setUserConfig(parameters.getResult().getPayload().getSystemFlags());
            if (AppVersionUtils.isAppExpired()) {
                return new Intent(context, UpdateAppActivity.class);
            }
            if (!session.getUserConfig().getServiceOnFlag()) {
                return SystemMaintenanceActivity.createIntent(context);
            }
            if (session.getMsisdn() == null || session.getAccessToken() == null) {
                return new Intent(context, SignInOrUpPhoneNumberActivity.class);
            }
            RestResult<Response<CheckOrAddUser>> check = JuvoRestClient.getInstance()
                    .checkAccessToken(new CheckAccessTokenRequest(session.getMsisdn(), session.getAccessToken()));
            if (check.getResult() == null) {
                return SystemMaintenanceActivity.createNetworkFailureIntent(context, true);
            }
            if (!check.getResult().isSuccess()) {
                if (ResultCode.of(check.getResult().getResultCode()) == ResultCode.INVALID_ACCESS_TOKEN) {
                    session.clear();
                }
                return new Intent(context, SignInOrUpPhoneNumberActivity.class);
            }
            session.setSessionActive(true);
            session.setStartupState("1");
            return AppVersionUtils.isUpdateAvailable(context) ? new Intent(context, UpdateAppActivity.class)
                    : new Intent(context, AppSession.homeActivity);
        }

        @Override
        protected void onPostExecute(Intent next) {
            open(next);
        }
    }
}
