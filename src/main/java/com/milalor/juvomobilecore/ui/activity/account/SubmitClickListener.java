/*
 * Handles the submit tap on the phone-number screen. It validates the typed number against the
 * session country code and shows a blocking error dialog when it is invalid. Otherwise it
 * normalizes the number, stores it in AppSession and starts the activity's sign-in task. The
 * activity's canSubmit flag is shared with InvalidNumberDialogListener, which turns it back on
 * after the error dialog. Without a network connection it hands over to SystemMaintenanceActivity
 * in its no-internet form and closes the phone screen.
 */
package com.milalor.juvomobilecore.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.network.rest.LoginParams;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.PhoneNumberFormatter;
import com.milalor.juvomobilecore.ui.activity.maintenance.SystemMaintenanceActivity;
import com.milalor.juvomobilecore.util.NetworkUtils;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

class SubmitClickListener implements View.OnClickListener {
    final SignInOrUpPhoneNumberActivity activity;

    SubmitClickListener(SignInOrUpPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // The flag is cleared before any work, so a second tap while validation or sign-in is
        // under way does nothing; in this class only the error dialog's button restores it.
        if (activity.canSubmit) {
            // Prevent clicking twice
            activity.canSubmit = false;

            // Make sure its really a valid number
            if (!PhoneNumberFormatter.isValidNumber(activity.phoneNumberField.getText().toString(),
                                                    AppSession.getInstance().getCountryCode())
                && !Country.isCurrent(Country.INTEGRATION)) {
                AnalyticsTracker.logPhoneEntry(activity, activity.phoneNumberField.getText().toString());
                AlertDialog alertDialog;

                alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.SpotMeTheme)).create();

                alertDialog.setTitle(activity.getResources().getString(R.string.error_literal));
                alertDialog.setMessage(activity.getResources().getString(R.string.invalid_phone_number_error));
                // The dialog cannot be dismissed by back or an outside touch, so its button, which
                // restores canSubmit, is the only way out; otherwise submission would stay locked.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                      activity.getResources().getString(R.string.yes_literal),
                                      new InvalidNumberDialogListener(this));
                alertDialog.show();
            } else {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (Country.isCurrent(Country.INTEGRATION)) {
                        // In the integration country validation was skipped, so the number is only
                        // stripped of every character that is not a digit or a dot, e.g. "(555)
                        // 123-45" becomes "55512345".
                        activity.phoneNumber = activity.phoneNumberField.getText().toString().replaceAll("[^\\d.]", "");
                    } else {
                        activity.phoneNumber = PhoneNumberFormatter.normalizeNumber(activity.phoneNumberField.getText().toString(),
                                                                                    AppSession.getInstance().getCountryCode());
                    }
                    AppSession.getInstance().setPhoneNumber(activity.phoneNumber);

                    SignInOrUpPhoneNumberActivity.SignInTask signInTask = activity.new SignInTask(activity);
                    LoginParams[] loginParams = {new LoginParams(activity.phoneNumber, AppSession.getInstance().getDeviceId())};
                    // An AsyncTask is started through the instrumentation helper so the run is
                    // traced; the direct execute call covers the other case.
                    if (!(signInTask instanceof AsyncTask)) {
                        signInTask.execute(loginParams);
                    } else {
                        AsyncTaskInstrumentation.execute((AsyncTask) signInTask, loginParams);
                    }
                } else {
                    Intent maintenanceIntent = new Intent(activity, SystemMaintenanceActivity.class);
                    maintenanceIntent.putExtra("network_failure", true);
                    activity.startActivity(maintenanceIntent);
                    activity.finish();
                }
            }
        }
    }
}
