package com.milalor.juvomobilecore.ui.activity.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.model.CheckOrAddUser;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.network.rest.CheckOrAddUserRequest;
import com.milalor.juvomobilecore.network.rest.LoginParams;
import com.milalor.juvomobilecore.network.rest.RestResult;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.JuvoRestClient;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;

/**
 * Sign-in with a phone number. The field formats the number as it is typed; submit validates it
 * and signs in with SignInTask, which opens the home.
 */
public class SignInOrUpPhoneNumberActivity extends AppCompatActivity {
    EditText phoneNumberField;
    /**
     * Cleared while a submit is handled, so the button acts once.
     */
    boolean canSubmit = true;
    /**
     * The MSISDN being signed in.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_phone_number);
        phoneNumberField = (EditText) findViewById(R.id.phone_number_field);
        phoneNumberField.addTextChangedListener(new PhoneNumberTextWatcher(this));
        findViewById(R.id.submit_button).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this, "SignInPhoneNumber");
    }

    /**
     * Sends the verification code to the number, then signs in from this device: the backend
     * answers with the number's access token. Answers null when signed in, else the message to
     * show.
     */
    class SignInTask extends AsyncTask<LoginParams, Void, String> {
        private final SignInOrUpPhoneNumberActivity activity;

        SignInTask(SignInOrUpPhoneNumberActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(LoginParams... params) {
            LoginParams login = params[0];
            RestResult<Response> sent = JuvoRestClient.getInstance().sendSmsVerificationCode(login);
            if (sent.getResult() == null) {
                return activity.getString(R.string.please_check_network);
            }
            if (!sent.getResult().isSuccess()) {
                return sent.getResult().getMessage();
            }
            RestResult<Response<CheckOrAddUser>> user = JuvoRestClient.getInstance().checkOrAddUser(
                    new CheckOrAddUserRequest("DEVICE_ID", login.getDeviceId(), login.getMsisdn()));
            if (user.getResult() == null) {
                return activity.getString(R.string.please_check_network);
            }
            if (!user.getResult().isSuccess()) {
                return user.getResult().getMessage();
            }
            AppSession.getInstance().setPhoneNumber(user.getResult().getPayload().getMSISDN());
            AppSession.getInstance().setAccessToken(user.getResult().getPayload().getAccessToken());
            AppSession.getInstance().setSessionActive(true);
            AppSession.getInstance().setStartupState("1");
            return null;
        }

        @Override
        protected void onPostExecute(String failure) {
            if (failure == null) {
                Intent home = new Intent(activity, AppSession.homeActivity);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(home);
                activity.finish();
            } else {
                activity.canSubmit = true;
                Dialogs.showMessage(activity, failure);
            }
        }
    }
}
