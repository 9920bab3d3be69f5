package com.milalor.juvomobilecore.service;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Phone number rules over libphonenumber. An MSISDN is the country calling code followed by the
 * national number, digits only (e.g. "50255551234").
 */
public class PhoneNumberFormatter {
    private static final PhoneNumberFormatter INSTANCE = new PhoneNumberFormatter();
    private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();

    private PhoneNumberFormatter() {
    }

    public static PhoneNumberFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * True when the typed number is a valid number of the region.
     */
    public static boolean isValidNumber(String number, String regionCode) {
        Phonenumber.PhoneNumber parsed = parse(number, regionCode);
        return parsed != null && UTIL.isValidNumberForRegion(parsed, regionCode);
    }

    /**
     * The MSISDN of a typed number, or null when it can't be read.
     */
    public static String normalizeNumber(String number, String regionCode) {
        Phonenumber.PhoneNumber parsed = parse(number, regionCode);
        return parsed == null ? null
                : String.valueOf(parsed.getCountryCode()) + UTIL.getNationalSignificantNumber(parsed);
    }

    /**
     * An MSISDN in the region's national format, e.g. "5525 1234"; the MSISDN itself when it
     * can't be read.
     */
    public String format(String msisdn, String regionCode) {
        if (msisdn == null) {
            return "";
        }
        Phonenumber.PhoneNumber parsed = parse("+" + msisdn, regionCode);
        return parsed == null ? msisdn : UTIL.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    /**
     * Feeds the whole text to a fresh as-you-type formatter, keeping digits and a leading plus.
     */
    public String formatWhileTyping(String text, AsYouTypeFormatter formatter) {
        formatter.clear();
        String formatted = "";
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c) || c == '+') {
                formatted = formatter.inputDigit(c);
            }
        }
        return formatted;
    }

    private static Phonenumber.PhoneNumber parse(String number, String regionCode) {
        try {
            return UTIL.parse(number, regionCode);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
