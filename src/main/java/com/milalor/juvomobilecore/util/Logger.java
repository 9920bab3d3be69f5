/*
 * Forwards debug, warning and error messages to android.util.Log, with or without a throwable;
 * only the one-argument debug call uses the default tag.
 */
package com.milalor.juvomobilecore.util;

import android.util.Log;

/**
 * The app's log facade over android.util.Log. Messages without a tag go under "JUVO".
 */
public final class Logger {
    private static final String DEFAULT_TAG = "JUVO";

    private Logger() {
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null", so every method here passes
        // Log a non-null string.
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, String.valueOf(message), error);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
