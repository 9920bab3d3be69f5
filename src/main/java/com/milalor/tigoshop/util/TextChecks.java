/*
 * Tests whether text is null, empty, or only whitespace as trim sees it.
 */
package com.milalor.tigoshop.util;

/**
 * Null-safe text checks.
 */
public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
