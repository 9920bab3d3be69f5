/*
 * Turns an amount into display text by rounding it to two places, formatting it with fixed US
 * symbols and putting the symbol chosen from Country.getDefault() in front.
 */
package com.milalor.juvomobilecore.util;

import com.milalor.juvomobilecore.config.Country;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts in the current country's currency: its symbol, a space, thousands grouped with
 * commas and two decimals, e.g. "Q 1,234.50".
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    public static String format(BigDecimal amount) {
        // US symbols keep the comma grouping and the point decimal whatever the device locale is.
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Rounding with setScale first makes halves go up, e.g. 2.125 gives "2.13".
        return getSymbol() + " " + format.format(amount.setScale(2, RoundingMode.HALF_UP));
    }

    private static String getSymbol() {
        switch (Country.getDefault()) {
            case COLOMBIA:
            case ELSALVADOR:
                return "$";
            case PARAGUAY:
                return "Gs.";
            case HONDURAS:
                return "L";
            case BOLIVIA:
                return "Bs";
            default:
                // Any country not listed above gets "Q".
                return "Q";
        }
    }
}
