/*
 * Each lookup rebuilds the entries from the installed apps; getAppEntry returns the first entry
 * with a matching uid, or null.
 */
package com.brirevio.dataeyesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Stand-in for the app-pass SDK's app list: the device's installed apps.
 */
class AppListService {
    private final Context context;

    AppListService(Context context) {
        this.context = context;
    }

    ArrayList<AppEntry> getApps() {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<AppEntry> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            apps.add(new AppEntry(packageManager, info));
        }
        return apps;
    }

    ArrayList<AppEntry> getBlockedApps() {
        ArrayList<AppEntry> blocked = new ArrayList<>();
        for (AppEntry app : getApps()) {
            if (app.isBlocked()) {
                blocked.add(app);
            }
        }
        return blocked;
    }

    long getBlockCount(int uid) {
        return AppEntry.getBlockCount(uid);
    }

    AppEntry getAppEntry(int uid) {
        for (AppEntry app : getApps()) {
            if (app.getUid() == uid) {
                return app;
            }
        }
        return null;
    }
}
