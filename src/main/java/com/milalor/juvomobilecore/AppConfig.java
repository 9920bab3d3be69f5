package com.milalor.juvomobilecore;

import com.milalor.PackConfig;
import com.milalor.tigoshop.gt.BuildConfig;

import retrofit.RestAdapter;

/**
 * Build-time settings of the REST clients. The backend's address is the system property
 * "juvo.endpoint", and this machine's port 8080 when it is unset.
 */
public final class AppConfig {
    private static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8080";

    private AppConfig() {
    }

    /**
     * The store API's address when api is true, the authorization server's otherwise; one
     * backend serves both.
     */
    public static String getEndpoint(boolean api) {
        return System.getProperty("juvo.endpoint", DEFAULT_ENDPOINT);
    }

    public static RestAdapter.LogLevel getLogLevel() {
        return BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
    }

    public static int getVersionCode() {
        return PackConfig.APP_VERSION;
    }

    public static String getPackageName() {
        return PackConfig.JUVO_PACKAGE_NAME;
    }
}
