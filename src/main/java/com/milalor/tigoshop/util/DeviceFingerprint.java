/*
 * Produces a device id for saving cards and hands it to a callback synchronously. It prefers the
 * system ANDROID_ID and falls back to the session's device id when that is null. An empty result
 * from either source goes to onFingerprintFailed instead of onFingerprintReady.
 */
package com.milalor.tigoshop.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.milalor.juvomobilecore.service.AppSession;

/**
 * An id of this device, sent with a saved card so the payment service can tell where the card was
 * added.
 */
public final class DeviceFingerprint {
    private static final DeviceFingerprint INSTANCE = new DeviceFingerprint();

    private DeviceFingerprint() {
    }

    public static DeviceFingerprint getInstance() {
        return INSTANCE;
    }

    public void requestFingerprint(FingerprintCallback callback) {
        String androidId = Settings.Secure.getString(callback.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String fingerprint = androidId != null ? androidId : AppSession.getInstance().getDeviceId();
        if (TextUtils.isEmpty(fingerprint)) {
            callback.onFingerprintFailed();
        } else {
            callback.onFingerprintReady(fingerprint);
        }
    }

    public abstract static class FingerprintCallback {
        /**
         * Carries the Context whose content resolver requestFingerprint uses; the field is
         * private, but the enclosing class can still read it.
         */
        private final Context context;

        public FingerprintCallback(Context context) {
            this.context = context;
        }

        public abstract void onFingerprintReady(String fingerprint);

        public abstract void onFingerprintFailed();
    }
}
