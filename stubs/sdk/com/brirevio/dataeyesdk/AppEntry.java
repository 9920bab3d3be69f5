/*
 * Builds entries for installed apps from PackageManager data and keeps block state in static maps
 * that every instance shares for the process: block() stamps the package's block time and raises a
 * per-uid count, which unblock() leaves unchanged.
 */
package com.brirevio.dataeyesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brirevio.dataeye_sdk.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-pass SDK's entry of an installed app, read from the package manager. The
 * blocks are kept for the process.
 */
class AppEntry {
    private static final Map<String, Date> blocked = new HashMap<>();
    private static final Map<Integer, Integer> blockCounts = new HashMap<>();
    private final String name;
    private final String packageName;
    private final int uid;
    private final int type;

    AppEntry(PackageManager packageManager, ApplicationInfo info) {
        CharSequence label = packageManager.getApplicationLabel(info);
        name = label == null ? info.packageName : label.toString();
        packageName = info.packageName;
        uid = info.uid;
        type = (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 0 : 1;
    }

    /**
     * The installed app's entry, or null when it is not installed.
     */
    static AppEntry getEntry(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return new AppEntry(packageManager, packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The installed app's icon, or the SDK's default icon.
     */
    static Drawable getIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return ContextCompat.getDrawable(context, R.drawable.dataeyesdk_default_app_icon);
        }
    }

    static synchronized int getBlockCount(int uid) {
        Integer count = blockCounts.get(uid);
        return count == null ? 0 : count;
    }

    synchronized void block() {
        blocked.put(packageName, new Date());
        blockCounts.put(uid, getBlockCount(uid) + 1);
    }

    synchronized void unblock() {
        blocked.remove(packageName);
    }

    synchronized boolean isBlocked() {
        return blocked.containsKey(packageName);
    }

    synchronized Date getLastBlock() {
        return blocked.get(packageName);
    }

    String getName() {
        return name;
    }

    String getPackageName() {
        return packageName;
    }

    int getUid() {
        return uid;
    }

    int getType() {
        return type;
    }
}
