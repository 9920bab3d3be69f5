/*
 * Builds a view intent for the URL in R.string.loan_app_url and starts it; if no installed app can
 * open it, the failure is logged and nothing else happens.
 */
package com.milalor.juvomobilecore.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.milalor.juvomobilecore.R;

/**
 * Opens the lending app's page (R.string.loan_app_url) outside this app.
 */
public final class IntentHelper {
    private static final String TAG = IntentHelper.class.getSimpleName();

    private IntentHelper() {
    }

    public static void openLoanApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.loan_app_url)));
        // Needed to start an activity from a context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "No app opens the loan app link", e);
        }
    }
}
