/*
 * Looks for services that answer the custom tabs connection action, binds to the first one found,
 * warms it up and keeps a session while the binding lasts. The session arrives asynchronously
 * after bind returns, so isAvailable and getSession can report nothing right after binding.
 * openCustomTab routes a page to the found package when there is one, otherwise to the caller's
 * fallback. bind should be paired with unbind on the same context.
 */
package com.milalor.tigostore.view.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import java.util.List;

/**
 * Connects to the device's custom tabs browser, when it has one, and opens pages in it; without
 * one, pages go to the callback.
 */
public class CustomTabsHelper {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private String packageName;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;

    /**
     * Opens a page when no custom tabs browser can.
     */
    public interface CustomTabsCallback {
        void openUri(Activity activity, Uri uri);
    }

    public void bind(Context context) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        // When several browsers offer the service, the order returned by the package manager
        // decides which one is used.
        packageName = services.get(0).serviceInfo.packageName;
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Warm-up asks the browser to start preloading, and the session is created with no
                // navigation callback.
                client.warmup(0L);
                session = client.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Dropping the session on disconnect makes isAvailable false until the service
                // connects again.
                session = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    public void unbind(Context context) {
        if (connection != null) {
            // Unbinds only when bind got as far as creating a connection, and clears it so a
            // second unbind does nothing.
            context.unbindService(connection);
            connection = null;
            session = null;
        }
    }

    public boolean isAvailable() {
        return session != null;
    }

    public CustomTabsSession getSession() {
        return session;
    }

    /**
     * The branch depends on packageName, not on the session, so a tab opens in the found browser
     * even before it connects or after unbind.
     */
    public void openCustomTab(Activity activity, CustomTabsIntent intent, Uri uri, CustomTabsCallback fallback) {
        if (packageName == null) {
            fallback.openUri(activity, uri);
        } else {
            // Setting the package pins the launch to the browser found in bind, rather than
            // leaving the choice to the system.
            intent.intent.setPackage(packageName);
            intent.launchUrl(activity, uri);
        }
    }
}
