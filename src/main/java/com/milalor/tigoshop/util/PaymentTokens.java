package com.milalor.tigoshop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milalor.tigostore.JuvoApplication;

/**
 * The token of a card that was added but not yet saved to the subscriber's cards. It is kept
 * across restarts until the save is done or has failed.
 */
public final class PaymentTokens {
    private static final String PREFERENCES = "payment_tokens";
    private static final String KEY_PENDING_TOKEN = "pending_token";

    private PaymentTokens() {
    }

    public static String getPendingToken() {
        return preferences().getString(KEY_PENDING_TOKEN, null);
    }

    public static void setPendingToken(String token) {
        preferences().edit().putString(KEY_PENDING_TOKEN, token).apply();
    }

    public static void clearPendingToken() {
        preferences().edit().remove(KEY_PENDING_TOKEN).apply();
    }

    private static SharedPreferences preferences() {
        return JuvoApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
