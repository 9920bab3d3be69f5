package com.milalor.tigoshop.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.juvomobilecore.service.AppSession;

/**
 * The country's calling code, and numbers with and without it.
 */
public final class PhoneNumbers {
    private PhoneNumbers() {
    }

    /**
     * The calling code of the current country, such as "502".
     */
    public static String getPrefix() {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(AppSession.getInstance().getCountryCode()));
    }

    /**
     * The number without the country's calling code.
     */
    public static String toLocalNumber(String number) {
        String prefix = getPrefix();
        return number != null && number.startsWith(prefix) ? number.substring(prefix.length()) : number;
    }
}
