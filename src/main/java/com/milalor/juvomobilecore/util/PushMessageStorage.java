/*
 * Stores two independent values in one private preferences file: a push message string that is
 * saved, read and removed, and the time recordPauseTime was last called.
 */
package com.milalor.juvomobilecore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last push message (serialized) and the time the app was last paused.
 */
public final class PushMessageStorage {
    private static final String PREFS = "push_message_storage";
    private static final String KEY_MESSAGE = "push_message";
    private static final String KEY_PAUSE_TIME = "pause_time";

    private PushMessageStorage() {
    }

    public static void savePushMessage(Context context, String message) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read that follows already sees the value.
        prefs(context).edit().putString(KEY_MESSAGE, message).apply();
    }

    public static String getPushMessage(Context context) {
        // Gives empty text when nothing is stored or after clearPushMessage.
        return prefs(context).getString(KEY_MESSAGE, "");
    }

    public static void clearPushMessage(Context context) {
        prefs(context).edit().remove(KEY_MESSAGE).apply();
    }

    public static void recordPauseTime(Context context) {
        prefs(context).edit().putLong(KEY_PAUSE_TIME, System.currentTimeMillis()).apply();
    }

    public static long getPauseTimestamp(Context context) {
        // Zero when no pause has been recorded.
        return prefs(context).getLong(KEY_PAUSE_TIME, 0L);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
