package com.milalor.juvomobilecore.util;

import android.content.Context;

import com.milalor.juvomobilecore.AppConfig;
import com.milalor.juvomobilecore.model.SystemFlags;
import com.milalor.juvomobilecore.service.AppSession;

import java.math.BigDecimal;

/**
 * Compares this app's version with the versions in the system flags.
 */
public final class AppVersionUtils {
    private static final String PREFS = "app_version";
    private static final String KEY_LAST_CHECK = "last_version_check";

    private AppVersionUtils() {
    }

    /**
     * True when the backend's minimum version is above this app's version, so it must update.
     */
    public static boolean isAppExpired() {
        BigDecimal minimumVersion = AppSession.getInstance().getUserConfig().getMinimumVersion();
        return minimumVersion.compareTo(BigDecimal.valueOf(AppConfig.getVersionCode())) > 0;
    }

    /**
     * True when the backend's current version is above this app's and the user was last shown
     * the update screen longer ago than the flags' update frequency.
     */
    public static boolean isUpdateAvailable(Context context) {
        SystemFlags flags = AppSession.getInstance().getUserConfig();
        long lastCheck = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CHECK, 0L);
        return flags.getCurrentVersion().compareTo(BigDecimal.valueOf(AppConfig.getVersionCode())) > 0
                && System.currentTimeMillis() - lastCheck > flags.getUpdateAppFrequency();
    }

    /**
     * Remembers when the user was last shown the update screen.
     */
    public static void recordVersionCheck(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply();
    }
}
