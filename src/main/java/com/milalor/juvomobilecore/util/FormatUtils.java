package com.milalor.juvomobilecore.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Text formats shared by the screens: phone numbers, dates and relative times.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Keeps the digits only, e.g. "+502 5555-1234" becomes "50255551234".
     */
    public static String normalizePhoneNumber(String number) {
        return number.replaceAll("[^\\d]", "");
    }

    /**
     * The date in the device's medium date format.
     */
    public static String formatDate(Context context, Date date) {
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }

    /**
     * The time since the given moment, e.g. "Hace 5 minutos" ("0 minutes ago" in English).
     */
    public static String getRelativeTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
