package com.milalor.tigoshop.util;

import android.content.Context;

import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.JuvoApplication;

/**
 * What the newer screens take for the signed-in subscriber and the country: the number, the
 * email of the last added card, and whether cards are paid in the app or on the web page.
 */
public final class PhoneDefaults {
    private static final String PREFERENCES = "phone_defaults";
    private static final String KEY_EMAIL = "email";

    private PhoneDefaults() {
    }

    public static String getMsisdn() {
        return AppSession.getInstance().getMsisdn();
    }

    /**
     * Cards are added and paid in the app where the payment service takes them; elsewhere they
     * are managed on the web page.
     */
    public static boolean isCardPaymentEnabled() {
        return Country.isCurrent(Country.GUATEMALA);
    }

    public static boolean shouldShowSaveCardPromo() {
        return !TextChecks.isBlank(getProfileUrl());
    }

    public static String getSaveCardPromoMessage() {
        return JuvoApplication.getAppContext().getString(R.string.save_card_promo_message);
    }

    /**
     * The web page where cards are managed and paid.
     */
    public static String getProfileUrl() {
        return AppSession.getInstance().getUserConfig().getCreditCardTopUpURL();
    }

    public static String getDefaultEmail() {
        return JuvoApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_EMAIL, "");
    }

    public static void setDefaultEmail(String email) {
        JuvoApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_EMAIL, email).apply();
    }
}
