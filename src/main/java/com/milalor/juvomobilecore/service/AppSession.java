package com.milalor.juvomobilecore.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.milalor.juvomobilecore.AppConfig;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.model.SystemFlags;

/**
 * The signed-in subscriber and the app's run state. The MSISDN and access token are kept in
 * shared preferences, so a later start can check them; everything else lasts for the process.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();
    private static final String PREFS = "app_session";
    private static final String KEY_MSISDN = "msisdn";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * The screen a signed-in start opens; the application sets it.
     */
    public static Class<? extends Activity> homeActivity;

    /**
     * The progress dialog of a request in flight, cancelled by the screen that gets the answer.
     */
    public ProgressDialog progressDialog;

    private SharedPreferences preferences;
    private String deviceId = "";
    private String deviceToken = "";
    private String ipAddress = "";
    private String startupState = "0";
    private boolean sessionActive;
    private boolean inForeground;
    private boolean inMaintenance;
    private boolean splashRequired = true;
    private SystemFlags userConfig = SystemFlags.getDefaultSystemFlags();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the session to the application's storage and reads the device id.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
    }

    public String getMsisdn() {
        return preferences.getString(KEY_MSISDN, null);
    }

    public void setPhoneNumber(String msisdn) {
        preferences.edit().putString(KEY_MSISDN, msisdn).apply();
    }

    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * Signs out: forgets the MSISDN and access token and ends the session.
     */
    public void clear() {
        preferences.edit().remove(KEY_MSISDN).remove(KEY_ACCESS_TOKEN).apply();
        sessionActive = false;
    }

    /**
     * The region code that phone numbers are read and formatted in.
     */
    public String getCountryCode() {
        return Country.getDefault().getRegionCode();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * The authorization server's address.
     */
    public String getEndpoint() {
        return AppConfig.getEndpoint(false);
    }

    public String getStartupState() {
        return startupState;
    }

    /**
     * "1" once a start has reached the home screen.
     */
    public void setStartupState(String startupState) {
        this.startupState = startupState;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }

    public void setSplashRequired(boolean splashRequired) {
        this.splashRequired = splashRequired;
    }

    /**
     * The system flags the backend last sent, or the defaults before that.
     */
    public SystemFlags getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(SystemFlags userConfig) {
        this.userConfig = userConfig;
    }
}
