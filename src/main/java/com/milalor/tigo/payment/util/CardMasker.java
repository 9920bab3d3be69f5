package com.milalor.tigo.payment.util;

/**
 * Shows a card by its last four characters only, e.g. "•••• 1111".
 */
public final class CardMasker {

    private CardMasker() {
    }

    public static String mask(String card) {
        String digits = card == null ? "" : card.replaceAll("\\s", "");
        return "•••• " + (digits.length() > 4 ? digits.substring(digits.length() - 4) : digits);
    }

    public static boolean isEmpty(String card) {
        return card == null || card.trim().isEmpty();
    }
}
